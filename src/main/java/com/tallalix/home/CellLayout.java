package com.tallalix.home;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A desktop page, or the content of a folder.
 */
public class CellLayout extends BaseCellLayout {

    public CellLayout(Context context) {
        super(context);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // the recommend folder's grid: cells of a fixed size
    public void setCellDimensions(int width, int height) {
        // Overwrites the sizes worked out by the layout; the relayout makes them take effect.
        mCellWidth = width;
        mCellHeight = height;
        requestLayout();
    }

    public int getDesiredWidth() {
        // Gaps are not counted. For example, 4 cells of 80 px with 10 px padding on each side give
        // 340.
        return getPaddingLeft() + getPaddingRight() + mCellCountX * mCellWidth;
    }

    public int getDesiredHeight() {
        return getPaddingTop() + getPaddingBottom() + mCellCountY * mCellHeight;
    }

    private boolean mIsPrivatePage = false;

    /** Whether the page holds a private page; the page effects leave such a page unturned. */
    public boolean isPrivatePage() {
        return mIsPrivatePage;
    }

    // what the preview view's pages (PreviewPage) take from a page: the card size and
    // gaps they set, the drag-over state, the cell centres
    protected int mOriginalCellWidth;
    protected int mOriginalCellHeight;
    protected int mOriginalWidthGap;
    protected int mOriginalHeightGap;
    protected int mMaxGap;
    private boolean mIsDragOverlapping = false;

    /** Whether something is dragged over the page (it is drawn highlighted). */
    public void setIsDragOverlapping(boolean isDragOverlapping) {
        // Redraws only when the state changes.
        if (mIsDragOverlapping != isDragOverlapping) {
            mIsDragOverlapping = isDragOverlapping;
            invalidate();
        }
    }

    public boolean getIsDragOverlapping() {
        return mIsDragOverlapping;
    }

    public int getChildCountOnPage() {
        return getChildCount();
    }

    /** Whether the page holds nothing. */
    public boolean isNull() {
        return getChildCount() == 0;
    }

    /** Gives the items of the page the page's index as their screen. */
    public void checkCellInfoScreen() {
        // Without a ViewGroup parent the items keep their screens.
        if (!(getParent() instanceof android.view.ViewGroup)) {
            return;
        }
        // The screen is the page's position among its parent's children, so moving a page changes
        // it.
        int screen = ((android.view.ViewGroup) getParent()).indexOfChild(this);
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof ItemInfo) {
                ((ItemInfo) tag).screenId = screen;
            }
        }
    }

    /** The centre of the cell, in the page's coordinates. */
    public void cellToCenterPoint(int cellX, int cellY, int[] result) {
        // For example, 10 px padding, 80 px cells and an 8 px gap put the centre of cellX 2 at 10
        // + 2 * 88 + 40 = 226.
        result[0] = getPaddingLeft() + cellX * (mCellWidth + mWidthGap) + mCellWidth / 2;
        result[1] = getPaddingTop() + cellY * (mCellHeight + mHeightGap) + mCellHeight / 2;
    }

    public void onDragEnter(DropTarget.DragObject d) {
        setIsDragOverlapping(true);
    }

    public void onDragOver(DropTarget.DragObject d) {
    }

    public void onDragExit(DropTarget.DragObject d) {
        setIsDragOverlapping(false);
    }

    /**
     * A drop clears the highlight, just as an exit does.
     */
    public void onDrop(DropTarget.DragObject d, CellInfo cellInfo) {
        setIsDragOverlapping(false);
    }

    // set by Workspace.addPrivatePage
    public void setPrivatePage(boolean isPrivatePage) {
        mIsPrivatePage = isPrivatePage;
    }
}
