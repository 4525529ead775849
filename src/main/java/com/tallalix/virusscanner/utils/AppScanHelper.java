package com.tallalix.virusscanner.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tallalix.virusscanner.VS_VirusListActivity;
import com.tallalix.virusscanner.model.AppScanResult;
import com.tallalix.virusscanner.model.InfectedApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Checks apps against the virus data (VirusDataStore). */
public class AppScanHelper {
	/**
	 * Replaced whole by startScan and read only under the class lock, so a check never sees a
	 * half-loaded map.
	 */
	private static Map<String, String> virusData = new HashMap<String, String>();

	/** Reads the virus data for the scan that follows. */
	public static synchronized void startScan(Context context) {
		virusData = VirusDataStore.loadVirusList(context);
	}

	/** Marks the app infected, with the data's description, when the data names its package. */
	public static synchronized boolean check(AppScanResult app) {
		// Keyed by package name; a package missing from the data counts as clean.
		String description = virusData.get(app.getApplicationInfo().packageName);
		app.setInfected(description != null);
		app.setDescription(description);
		return description != null;
	}

	/** Scans a newly added package; a find opens the virus list with it. */
	public static void scanNewApp(Context context, String packageName) {
		// Reloads the data each time, so a new install is checked against the current list.
		startScan(context);
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo info;
		try {
			info = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		AppScanResult app = new AppScanResult(info, String.valueOf(info.loadLabel(packageManager)));
		if (check(app)) {
			InfectedApp infectedApp = new InfectedApp();
			infectedApp.setLabel(app.getLabel());
			infectedApp.setPackageName(packageName);
			infectedApp.setDescription(app.getDescription());
			ArrayList<InfectedApp> apps = new ArrayList<InfectedApp>();
			apps.add(infectedApp);
			Intent intent = new Intent(context, VS_VirusListActivity.class);
			// An ArrayList, so the list screen gets a Serializable list extra under virusApps.
			intent.putExtra("virusApps", (Serializable) apps);
			// Needed because the context here may not be an activity, such as a receiver's.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
