package com.tallalix.widget.newspage.view;

/** Scroll and touch events of an ObservableScrollView. */
public interface ObservableScrollViewCallbacks {
    /**
     * Called on every scroll change; firstScroll and dragging describe the gesture the change
     * belongs to.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging, ScrollState scrollState);

    void onDownMotionEvent();

    void onUpMotionEvent();

    /**
     * Gets the last scroll's direction when the gesture ends.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
