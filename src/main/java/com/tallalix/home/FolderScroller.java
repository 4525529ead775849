package com.tallalix.home;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.tallalix.freemelite.R;

import java.util.ArrayList;

/**
 * The scrolling part of an open folder: it holds the folder's grid (a CellLayout) and shows at
 * most folder_max_count_y rows of it.
 */
public class FolderScroller extends ScrollView {
    /** checkFolderScrollDirection: 0 stop, 1 up, 2 down. */
    private static final int SCROLL_STEP = 12;
    /**
     * Only 1 and 2 move the content.
     */
    private int mScrollDirection = 0;
    private final int mMaxCountY;
    private int mCellWidth;
    private int mCellHeight;

    /**
     * Moves SCROLL_STEP pixels and posts itself again every 16 ms, about one frame at 60 Hz, until
     * the direction is 0. Example: 12 px per 16 ms is about 750 px a second.
     */
    private final Runnable mDragScroll = new Runnable() {
        public void run() {
            if (mScrollDirection == 1) {
                scrollBy(0, -SCROLL_STEP);
            } else if (mScrollDirection == 2) {
                scrollBy(0, SCROLL_STEP);
            }
            if (mScrollDirection != 0) {
                postDelayed(this, 16);
            }
        }
    };

    public FolderScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At most this many rows are visible. Further rows are reached by scrolling.
        mMaxCountY = getResources().getInteger(R.integer.folder_max_count_y);
        setVerticalScrollBarEnabled(false);
    }

    public CellLayout getFolderContent() {
        // The CellLayout must be the only child, as ScrollView allows only one.
        return (CellLayout) getChildAt(0);
    }

    public void setContentCellDimension() {
        // Must run before the desired sizes are asked for, because the cell sizes are 0 until
        // then.
        mCellWidth = Launcher.getCellWidth();
        mCellHeight = Launcher.getCellHeight();
    }

    public int getContentCellHeight() {
        return mCellHeight;
    }

    public int getDesiredWidth() {
        CellLayout content = getFolderContent();
        return getPaddingLeft() + getPaddingRight() + content.getCellCountX() * mCellWidth;
    }

    public int getDesiredHeight() {
        CellLayout content = getFolderContent();
        // Example: 6 rows, a maximum of 4 and 100 px cells give 400 px plus padding.
        int rows = Math.min(content.getCellCountY(), mMaxCountY);
        return getPaddingTop() + getPaddingBottom() + rows * mCellHeight;
    }

    public int getFirstChildPaddingLeft() {
        // The centre of the first cell, padding included.
        return getPaddingLeft() + mCellWidth / 2;
    }

    public int getFirstChildPaddingTop() {
        return getPaddingTop() + mCellHeight / 2;
    }

    public void smoothScroll(int y, int duration) {
        smoothScrollTo(0, y);
    }

    public void cancelSmoothScroll() {
        // Scrolling to the current position stops a running smooth scroll.
        scrollTo(getScrollX(), getScrollY());
    }

    public void checkFolderScrollDirection(int direction) {
        // Calling again with the same direction does nothing, so a second runnable is never posted
        // to double the speed.
        if (mScrollDirection != direction) {
            mScrollDirection = direction;
            removeCallbacks(mDragScroll);
            if (direction != 0) {
                post(mDragScroll);
            }
        }
    }

    public void cancelDragScroll() {
        checkFolderScrollDirection(0);
    }

    /**
     * The icons that can be seen now, each redrawn.
     */
    public ArrayList<View> getAndInvalidateVisibleItems() {
        ArrayList<View> items = new ArrayList<View>();
        CellLayout content = getFolderContent();
        // The visible rect is in content coordinates (scroll offset added), the same space as the
        // children's bounds.
        Rect visible = new Rect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // Children that are only partly visible count too.
            if (Rect.intersects(visible, new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()))) {
                child.invalidate();
                items.add(child);
            }
        }
        return items;
    }
}
