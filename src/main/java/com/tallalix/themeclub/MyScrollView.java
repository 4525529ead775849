/*
 * Provides a ScrollView that takes over a touch stream only when ScrollView itself would intercept
 * it and the gesture detector reports a mostly vertical scroll, leaving horizontal drags to its
 * children; it never scrolls itself to reveal a focused child.
 */
package com.tallalix.themeclub;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector = new GestureDetector(
            new YScrollDetector());


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector runs before super so it sees every event; its result comes from onScroll,
        // e.g. distanceX 10 and distanceY 4 gives false, so the child keeps the drag.
        boolean yScroll = mGestureDetector.onTouchEvent(ev);
        if(super.onInterceptTouchEvent(ev) && yScroll)
        	return true;
        else
        	return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    // Never auto-scroll to bring a focused child on screen.
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
            return 0;
    }


    // Reports whether a scroll is at least as vertical as it is horizontal.
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }
    }

}
