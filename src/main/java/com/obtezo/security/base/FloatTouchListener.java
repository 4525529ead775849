package com.obtezo.security.base;

import android.view.MotionEvent;
import android.view.View;

/** Drags the traffic float view with the finger. */
class FloatTouchListener implements View.OnTouchListener {
	private final KedouSecurityService service;

	FloatTouchListener(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		service.rawX = event.getRawX();
		service.rawY = event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			service.downX = event.getX();
			service.downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The view follows the finger at the point it was grabbed: raw position minus where in
			// the view it went down.
			service.moveFloatView((int) (service.rawX - service.downX), (int) (service.rawY - service.downY));
		}
		// Returning false lets the click and long-press listeners still get the touch.
		return false;
	}
}
