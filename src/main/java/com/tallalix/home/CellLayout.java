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

    // [issue 9] the recommend folder's grid: cells of a fixed size
    public void setCellDimensions(int width, int height) {
        mCellWidth = width;
        mCellHeight = height;
        requestLayout();
    }

    public int getDesiredWidth() {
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
}
