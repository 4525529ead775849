package com.tallalix.home;

import android.view.MotionEvent;

/**
 * A view that scrolls when an item is dragged to its edge.
 */
public interface DragScroller {
    void scrollLeft();

    void scrollRight();

    /**
     * The touch point has entered the scroll area; a scroll is about to begin.
     */
    boolean onEnterScrollArea(int x, int y, int direction);

    /**
     * The touch point has left the scroll area.
     */
    boolean onExitScrollArea();

    boolean handleMotionEvent(MotionEvent event);

    /**
     * Same signature as View.getVisibility, so a view that implements this needs no more code.
     */
    int getVisibility();
}
