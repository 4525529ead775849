package com.obtezo.security.taskmanager;

import android.view.View;

/** A row's end button (its tag is the row position) ends that app and reads the list again. */
class AppButtonClickListener implements View.OnClickListener {
	private final RunningAppsListActivity activity;

	AppButtonClickListener(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The button's tag must be the Integer row position set when the row was bound, or the
		// cast fails.
		AppProcessInfo info = (AppProcessInfo) activity.adapter.getItem((Integer) v.getTag());
		// The list is read again only when the app was ended.
		if (activity.processManager.kill(info)) {
			activity.handler.sendEmptyMessage(2);
		}
	}
}
