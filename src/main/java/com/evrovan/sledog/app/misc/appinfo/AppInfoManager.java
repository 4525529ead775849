package com.evrovan.sledog.app.misc.appinfo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evrovan.sledog.core.sys.SledogSystem;

import java.util.List;

/** Facts about the installed apps. */
public final class AppInfoManager {

	private AppInfoManager() {
	}

	/**
	 * NameNotFoundException for an absent package is the "not installed" answer.
	 */
	public static boolean isTargetAppExists(String packageName) {
		try {
			SledogSystem.getCurrent().getAppContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The apps that the launcher shows: every activity of the MAIN/LAUNCHER filter. */
	public static List<ResolveInfo> getAllLaunchable() {
		// Apps with several launcher activities appear once for each of them.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return SledogSystem.getCurrent().getAppContext().getPackageManager().queryIntentActivities(main, 0);
	}
}
