package com.tallalix.home;

/**
 * The list of page thumbnails shown while the desktop is in edit mode; a page's thumbnail is
 * redrawn when its icons change.
 */
public class PageListView {
    private boolean mVisible;

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void updatePageThumb(CellLayout page) {
        if (mVisible && page != null) {
            page.invalidate();
        }
    }
}
