package com.obtezo.security.power;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** EditScrollView's gestures: a scroll counts only when it is more vertical than horizontal. */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final EditScrollView view;

    public ScrollGestureListener(EditScrollView view) {
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Claims the scroll only while scrolling is enabled and vertical movement is at least
        // horizontal; an exact diagonal counts as vertical.
        return EditScrollView.scrollEnabled && Math.abs(distanceY) >= Math.abs(distanceX);
    }
}
