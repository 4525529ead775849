package com.obtezo.security.taskmanager;

import android.app.ActivityManager;
import android.content.Context;

/** Ends running apps through ActivityManager.killBackgroundProcesses. */
public class ProcessManager {
	private static ProcessManager instance;
	private final ActivityManager activityManager;

	private ProcessManager(Context context) {
		activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static synchronized ProcessManager getInstance(Context context) {
		if (instance == null) {
			instance = new ProcessManager(context);
		}
		return instance;
	}

	/** Ends the app when it may be ended; returns whether it was. */
	public boolean kill(AppProcessInfo info) {
		// Null entries and apps that may not be ended give false, so system apps and this app are
		// never asked to end.
		if (info == null || !info.isKillable()) {
			return false;
		}
		// Only background processes end; the call is made and true returned even when the app is
		// in the foreground.
		activityManager.killBackgroundProcesses(info.getPackageName());
		return true;
	}
}
