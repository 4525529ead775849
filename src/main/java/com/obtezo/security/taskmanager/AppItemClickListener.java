package com.obtezo.security.taskmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/** A tap on a row opens its actions (dialog 4). */
class AppItemClickListener implements AdapterView.OnItemClickListener {
	private final RunningAppsListActivity activity;

	AppItemClickListener(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		// A shown dialog is kept and reused; removing it first makes dialog 4 be built again with
		// this row's position.
		activity.removeDialog(4);
		activity.showDialog(4, args);
	}
}
