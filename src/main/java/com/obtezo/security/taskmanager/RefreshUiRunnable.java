package com.obtezo.security.taskmanager;

/** On the main thread: the adapter takes the new list, sorted, and the count and button follow. */
class RefreshUiRunnable implements Runnable {
	private final RunningAppsListActivity activity;

	RefreshUiRunnable(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		RunningAppsPackageInfoAdapter adapter = activity.adapter;
		// getItems hands over a copy, so sorting the adapter's list leaves the helper's list as
		// read.
		adapter.setItems(activity.appInfoManager.getItems());
		adapter.sortItems();
		adapter.notifyDataSetChanged();
		activity.updateCountText();
		activity.updateKillEnabled(adapter.getItems());
	}
}
