package com.tallalix.freemelite.lockscreen.mood.widget;

/**
 * Hears ScreenHorizontalScrollView moving to another page.
 */
public interface ScreenPageListener {
    /**
     * The page before the move and the page after it.
     */
    void onPageChanged(int oldPage, int newPage);
}
