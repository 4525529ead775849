package com.obtezo.security.taskmanager;

import android.view.MotionEvent;
import android.view.View;

/** Leaves the row's button touches to its click listener. */
class AppButtonTouchListener implements View.OnTouchListener {
	private final RunningAppsListActivity activity;

	AppButtonTouchListener(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the click listener still runs.
		return false;
	}
}
