package com.obtezo.security.taskmanager;

/** Told when TaskManagerHelper has read the running apps again. */
interface RefreshCallback {
	/**
	 * Called on TaskManagerHelper's worker thread, not on the main thread.
	 */
	void onRefresh();
}
