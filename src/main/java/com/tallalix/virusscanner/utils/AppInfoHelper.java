package com.tallalix.virusscanner.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.tallalix.virusscanner.model.AppScanResult;

import java.util.ArrayList;
import java.util.List;

/** Lists the installed apps to scan; the maker's own packages are on the white list. */
public class AppInfoHelper {
	private static AppInfoHelper instance;
	private static final String[] WHITE_LIST = { "com.tallalix", "com.obtezo.security" };

	/**
	 * Created on first use; synchronized so two threads never make two instances.
	 */
	public static synchronized AppInfoHelper getInstance() {
		if (instance == null) {
			instance = new AppInfoHelper();
		}
		return instance;
	}

	public boolean isWhiteListed(String packageName) {
		if (packageName == null) {
			return false;
		}
		for (String prefix : WHITE_LIST) {
			// Prefix match, so any package starting with these names is skipped, not only exact
			// ones.
			if (packageName.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** The installed apps, system apps only when includeSystem, white-listed ones left out. */
	public List<AppScanResult> listApps(boolean includeSystem, PackageManager packageManager) {
		List<AppScanResult> apps = new ArrayList<AppScanResult>();
		for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
			// System apps are dropped before the white list is checked; either test alone excludes
			// an app.
			if (!includeSystem && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				continue;
			}
			if (isWhiteListed(info.packageName)) {
				continue;
			}
			apps.add(new AppScanResult(info, String.valueOf(info.loadLabel(packageManager))));
		}
		return apps;
	}

	/** The app's icon, or null when it is no longer installed. */
	public Drawable getIcon(PackageManager packageManager, String packageName) {
		try {
			return packageManager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
