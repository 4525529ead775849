package com.evrovan.sledog.app.util;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

/** Process and package facts the app asks the system for. */
public final class OS {

	private OS() {
	}

	/** The name of the process this code runs in (e.g. "pkg" or "pkg:remote"). */
	public static String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// The process list may be null; then the default process name below is used.
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid)
					return info.processName;
			}
		}
		// The app's default process name, which differs from this process's name when it runs in a
		// secondary process.
		return context.getApplicationInfo().processName;
	}

	/**
	 * Registers the receiver for package changes; the flags pick them: 1 added, 2 removed, 4
	 * replaced (7 = all three).
	 */
	public static void registerApkChangeReceiver(Context context, BroadcastReceiver receiver, int flags) {
		IntentFilter filter = new IntentFilter();
		// Flags of 0 register no actions, so the receiver hears nothing.
		if ((flags & 1) != 0)
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		if ((flags & 2) != 0)
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		if ((flags & 4) != 0)
			filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI; without this scheme the filter matches none of
		// them.
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
	}
}
