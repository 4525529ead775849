package com.obtezo.security.taskmanager;

/** Has the screen show the list that TaskManagerHelper read. */
class RunningAppsRefreshCallback implements RefreshCallback {
	private final RunningAppsListActivity activity;

	RunningAppsRefreshCallback(RunningAppsListActivity activity) {
		this.activity = activity;
	}

	public void onRefresh() {
		// onRefresh comes from TaskManagerHelper's worker thread, so refreshUi is called off the
		// main thread.
		activity.refreshUi();
	}
}
