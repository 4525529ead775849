package com.obtezo.security.taskmanager;

import android.content.DialogInterface;

/** The chosen sort order is stored and the list sorted by it (message 3). */
class SortOrderClickListener implements DialogInterface.OnClickListener {
	private final RunningAppsListActivity activity;

	SortOrderClickListener(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is the chosen row's index and is stored as the sort order number as it is.
		activity.adapter.setSortOrder(which);
		activity.handler.sendEmptyMessage(3);
		dialog.dismiss();
	}
}
