package com.tallalix.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The icon of a folder: in the dock bar it moves aside like the other dock icons.
 */
public class BaseFolderIcon extends LinearLayout implements DockBar.CallBacks {

    private DockBar.MovingHelper mMovingHelper;

    public BaseFolderIcon(Context context) {
        super(context);
    }

    public BaseFolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMoving() {
        return mMovingHelper != null && mMovingHelper.isMoving();
    }

    /**
     * Creates the moving helper on the first move only. It then moves from the icon's current left
     * and top to the given point, or goes there at once when instant is set.
     */
    public void startMove(int dstCurrX, int dstCurrY, boolean instant) {
        if (mMovingHelper == null) {
            mMovingHelper = DockBar.MovingHelper.getInstance(this, getContext());
        }
        mMovingHelper.startMove(getLeft(), getTop(), dstCurrX, dstCurrY, instant);
        invalidate();
    }

    public void endMove() {
        if (mMovingHelper != null) {
            mMovingHelper.endMove();
            // The parent may be null once the icon has been taken out of its layout.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.computeScroll();
            }
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Lays the view out again at the helper's current point on each frame. The invalidate asks
        // for the next frame until the helper reports no more movement.
        if (mMovingHelper != null && mMovingHelper.computeScrollOffset()) {
            int x = mMovingHelper.getCurrX();
            int y = mMovingHelper.getCurrY();
            layout(x, y, x + getWidth(), y + getHeight());
            invalidate();
        }
    }

    /**
     * The ring drawn behind a folder icon (or an icon that would become a folder) while an item is
     * dragged over it.
     */
    public static class FolderRingAnimator {
        public static int sPreviewSize = -1;
        public static int sPreviewTopPaddingInDockbar = 0;
        private static Drawable sSharedInnerRingDrawable;
        public int mCellX;
        public int mCellY;
        private float mOuterRingSize;

        public FolderRingAnimator(Context context) {
            // Read once and shared by all rings; -1 means the size has not been read yet.
            if (sPreviewSize < 0) {
                sPreviewSize = context.getResources().getDimensionPixelSize(com.tallalix.freemelite.R.dimen.app_icon_size);
            }
            if (sSharedInnerRingDrawable == null) {
                sSharedInnerRingDrawable = new ColorDrawable(0x66ffffff);
            }
            // For example, a 48 px icon gives an outer ring of 57.6 px.
            mOuterRingSize = sPreviewSize * 1.2f;
        }

        public void setCell(int x, int y) {
            mCellX = x;
            mCellY = y;
        }

        public float getOuterRingSize() {
            return mOuterRingSize;
        }

        public Drawable getSharedInnerRingDrawable() {
            return sSharedInnerRingDrawable;
        }
    }
}
