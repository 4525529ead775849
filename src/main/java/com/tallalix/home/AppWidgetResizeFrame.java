package com.tallalix.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * The frame drawn around a widget while it is resized: dragging its right or bottom edge changes
 * the widget's span by whole cells.
 */
public class AppWidgetResizeFrame extends FrameLayout {
    /**
     * Width in pixels of the grab zone along the right and bottom edges, and also the smallest
     * size the frame can shrink to.
     */
    private static final int EDGE = 40;
    private final ItemInfo mItemInfo;
    private final LauncherAppWidgetHostView mWidgetView;
    private final CellLayout mCellLayout;
    private final DragLayer mDragLayer;
    private boolean mRightBorderActive;
    private boolean mBottomBorderActive;
    private int mDeltaX;
    private int mDeltaY;

    public AppWidgetResizeFrame(Context context, ItemInfo itemInfo, LauncherAppWidgetHostView widgetView,
            CellLayout cellLayout, DragLayer dragLayer) {
        super(context);
        mItemInfo = itemInfo;
        mWidgetView = widgetView;
        mCellLayout = cellLayout;
        mDragLayer = dragLayer;
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE);
        setBackground(frame);
    }

    public LauncherAppWidgetHostView getWidgetHostView() {
        return mWidgetView;
    }

    public boolean beginResizeIfPointInRegion(int x, int y) {
        // A touch within EDGE pixels of the right edge resizes across and one near the bottom
        // resizes down. In the corner both are active.
        mRightBorderActive = x > getWidth() - EDGE;
        mBottomBorderActive = y > getHeight() - EDGE;
        mDeltaX = 0;
        mDeltaY = 0;
        return mRightBorderActive || mBottomBorderActive;
    }

    public void visualizeResizeForDelta(int deltaX, int deltaY) {
        // Only an active border moves, so drag along the other axis is dropped.
        mDeltaX = mRightBorderActive ? deltaX : 0;
        mDeltaY = mBottomBorderActive ? deltaY : 0;
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        // The frame is the widget's current size plus the drag, never below EDGE pixels.
        lp.width = Math.max(EDGE, mWidgetView.getWidth() + mDeltaX);
        lp.height = Math.max(EDGE, mWidgetView.getHeight() + mDeltaY);
        requestLayout();
    }

    public void onTouchUp() {
        commitResize();
        snapToWidget(true);
    }

    /**
     * The widget takes the whole cells the frame covers.
     */
    public void commitResize() {
        // At least 1, so a layout not yet measured cannot cause a division by zero.
        int cellW = Math.max(1, mCellLayout.getCellWidth());
        int cellH = Math.max(1, mCellLayout.getCellHeight());
        // Rounded to the nearest whole cell and at least one. For example, a 300 px widget dragged
        // 70 px over 100 px cells gives round(3.7) = 4.
        int spanX = Math.max(1, Math.round((float) (mWidgetView.getWidth() + mDeltaX) / cellW));
        int spanY = Math.max(1, Math.round((float) (mWidgetView.getHeight() + mDeltaY) / cellH));
        // Cleared so that a later commit without a new drag does not add the same delta again.
        mDeltaX = 0;
        mDeltaY = 0;
        // The layout and the database are touched only when the span changed.
        if (spanX != mItemInfo.spanX || spanY != mItemInfo.spanY) {
            BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) mWidgetView.getLayoutParams();
            // Layout params and item info get the same span, so the view and the saved item agree.
            lp.cellHSpan = mItemInfo.spanX = spanX;
            lp.cellVSpan = mItemInfo.spanY = spanY;
            mWidgetView.requestLayout();
            LauncherModel.updateItemInDatabase(getContext(), mItemInfo);
        }
    }

    public void snapToWidget(boolean animate) {
        int[] loc = new int[2];
        mDragLayer.getLocationInDragLayer(mWidgetView, loc);
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        lp.x = loc[0];
        lp.y = loc[1];
        lp.width = mWidgetView.getWidth();
        lp.height = mWidgetView.getHeight();
        requestLayout();
    }
}
