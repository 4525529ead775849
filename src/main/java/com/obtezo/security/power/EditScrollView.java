/*
 * A ScrollView that records where each touch goes down and turns the shared static scrollEnabled
 * flag back on when it is built and when a finger lifts. It takes over a touch stream only when
 * its own interception and its gesture detector both accept the event; because of the
 * short-circuit, the detector sees only events the scroll view would intercept.
 */
package com.obtezo.security.power;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class EditScrollView extends ScrollView {

	float touchDownX = 0;

	float touchDownY = 0;

	public EditScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollEnabled = true;
		System.out.println();
	}

	public static boolean scrollEnabled = false;

	private GestureDetector gestureDetector = new GestureDetector(
			new ScrollGestureListener(this));

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scrollEnabled = true;
		} else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownX = ev.getX();
			touchDownY = ev.getY();
		}
		// intercept only when both the scroll view and the gesture detector want the event
		if (super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev))
			return true;

		return false;
	}
}
