package com.obtezo.security.taskmanager;

import android.view.View;
import android.widget.AdapterView;

/** A long press on a row opens the sort order chooser (dialog 1). */
class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final RunningAppsListActivity activity;

	AppItemLongClickListener(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showDialog(1);
		// Returning true consumes the long press, so the list does not also handle it as a click.
		return true;
	}
}
