package com.obtezo.security.taskmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds AppProcessInfo entries from the running processes: one per package, with its label and
 * icon, memory and service count. System apps and this app may not be ended.
 */
public class AppProcessInfoProvider {
	private static AppProcessInfoProvider instance;
	private final Context context;

	private AppProcessInfoProvider(Context context) {
		// Holding the application context keeps the singleton from holding on to the first
		// caller's activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized AppProcessInfoProvider getInstance(Context context) {
		// Only the first caller's context is used; later calls get the same instance whatever
		// context they pass.
		if (instance == null) {
			instance = new AppProcessInfoProvider(context);
		}
		return instance;
	}

	/** The package's entry; a package that is not installed keeps its name as its only data. */
	public AppProcessInfo getProcessInfo(String packageName) {
		AppProcessInfo info = new AppProcessInfo(packageName);
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
			info.setAppInfo(appInfo);
			info.setLabel(String.valueOf(appInfo.loadLabel(packageManager)));
			info.setIcon(appInfo.loadIcon(packageManager));
			// System apps and this app itself stay unkillable, so ending all apps never stops the
			// task manager.
			info.setKillable((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& !packageName.equals(context.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			// A package that is not installed has no label, icon or info, and is never offered for
			// ending.
			info.setKillable(false);
		}
		return info;
	}

	/** The running apps, one entry per package with the memory of its processes added up. */
	public List<AppProcessInfo> getRunningApps() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// LinkedHashMap keeps the order the processes came in until the list is sorted.
		Map<String, AppProcessInfo> apps = new LinkedHashMap<String, AppProcessInfo>();
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// A process named "pkg:remote" counts under "pkg", so one app with several
				// processes gives one entry.
				String packageName = process.processName.split(":")[0];
				AppProcessInfo info = apps.get(packageName);
				if (info == null) {
					info = getProcessInfo(packageName);
					// The pid kept is that of the first process seen for the package.
					info.setPid(process.pid);
					apps.put(packageName, info);
				}
				Debug.MemoryInfo[] memory = activityManager.getProcessMemoryInfo(new int[] { process.pid });
				if (memory != null && memory.length > 0) {
					// Each process's PSS in kB adds to its package's total; a process that gives
					// no memory info adds nothing.
					info.setMemory(info.getMemory() + memory[0].getTotalPss());
				}
			}
		}
		// At most 100 services are counted, and services of packages with no listed process are
		// dropped.
		List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(100);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo service : services) {
				AppProcessInfo info = apps.get(service.service.getPackageName());
				if (info != null) {
					info.addService();
				}
			}
		}
		for (AppProcessInfo info : apps.values()) {
			// The formatter takes bytes: 2048 kB becomes 2048 * 1024 bytes, shown as about 2 MB.
			info.setMemoryText(Formatter.formatFileSize(context, info.getMemory() * 1024));
		}
		return new ArrayList<AppProcessInfo>(apps.values());
	}
}
