package com.obtezo.security.taskmanager;

import android.view.View;

/** The kill button ends every listed app that may be ended (message 6). */
class KillButtonClickListener implements View.OnClickListener {
	private final RunningAppsListActivity activity;

	KillButtonClickListener(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The handler does the ending and then asks for a new read (message 2).
		activity.handler.sendEmptyMessage(6);
	}
}
