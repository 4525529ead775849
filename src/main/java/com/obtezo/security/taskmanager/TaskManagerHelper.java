package com.obtezo.security.taskmanager;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of running apps: refresh reads it again off the main thread and then tells the
 * registered callbacks.
 */
public class TaskManagerHelper {
	private static TaskManagerHelper instance;
	private final Context context;
	private final List<RefreshCallback> callbacks = new ArrayList<RefreshCallback>();
	/**
	 * volatile so other threads see the list the worker last set; the list is always replaced
	 * whole, never changed in place.
	 */
	private volatile List<AppProcessInfo> items = new ArrayList<AppProcessInfo>();

	private TaskManagerHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TaskManagerHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TaskManagerHelper(context);
		}
		return instance;
	}

	/** Ends the package's background processes, as ActivityManager.restartPackage did. */
	public static void restartPackage(String packageName, Context context) {
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(packageName);
	}

	/**
	 * A null or empty list gives false.
	 */
	public boolean hasKillable(List<AppProcessInfo> list) {
		if (list != null) {
			for (AppProcessInfo info : list) {
				if (info.isKillable()) {
					return true;
				}
			}
		}
		return false;
	}

	public List<AppProcessInfo> getItems() {
		// A copy, so callers may sort or change it without touching the stored list.
		return new ArrayList<AppProcessInfo>(items);
	}

	public synchronized void addRefreshCallback(RefreshCallback callback) {
		// A callback added twice is still told only once.
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public synchronized void removeRefreshCallback(RefreshCallback callback) {
		callbacks.remove(callback);
	}

	public void refresh() {
		// Each call starts its own thread; when two overlap, the list of whichever finishes last
		// is kept.
		new Thread() {
			public void run() {
				items = AppProcessInfoProvider.getInstance(context).getRunningApps();
				List<RefreshCallback> told;
				synchronized (TaskManagerHelper.this) {
					// Callbacks are copied under the lock and called outside it, so a callback may
					// add or remove itself while being told.
					told = new ArrayList<RefreshCallback>(callbacks);
				}
				for (RefreshCallback callback : told) {
					callback.onRefresh();
				}
			}
		}.start();
	}
}
