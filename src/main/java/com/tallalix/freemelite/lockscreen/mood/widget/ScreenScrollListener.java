package com.tallalix.freemelite.lockscreen.mood.widget;

/**
 * Hears ScreenHorizontalScrollView scrolling.
 */
public interface ScreenScrollListener {
    /**
     * The new and old scroll offsets, in the order of View.onScrollChanged.
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
