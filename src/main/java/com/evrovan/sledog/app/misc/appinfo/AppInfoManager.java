package com.evrovan.sledog.app.misc.appinfo;

import android.content.pm.PackageManager;

import com.evrovan.sledog.core.sys.SledogSystem;

/** Facts about the installed apps. */
public final class AppInfoManager {

	private AppInfoManager() {
	}

	public static boolean isTargetAppExists(String packageName) {
		try {
			SledogSystem.getCurrent().getAppContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
