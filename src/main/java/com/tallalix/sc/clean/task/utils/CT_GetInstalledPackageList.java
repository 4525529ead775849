package com.tallalix.sc.clean.task.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/** The installed packages, as the clean task lists and kills them. */
public class CT_GetInstalledPackageList {
	private static CT_GetInstalledPackageList instance;
	private final Context context;

	private CT_GetInstalledPackageList(Context context) {
		// The application context keeps the singleton from holding an Activity alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context is kept; later contexts are ignored.
	 */
	public static synchronized CT_GetInstalledPackageList getInstance(Context context) {
		if (instance == null) {
			instance = new CT_GetInstalledPackageList(context);
		}
		return instance;
	}

	public List<PackageInfo> getInstalledPackages() {
		// Flag 0 asks for no extra details such as permissions or activities.
		return context.getPackageManager().getInstalledPackages(0);
	}
}
