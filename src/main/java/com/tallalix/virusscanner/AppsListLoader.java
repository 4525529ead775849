/*
 * Lists installed apps on a background thread via AppInfoHelper.listApps(false, packageManager).
 * The result is handed to the loader's client only while the loader is started. Starting forces a
 * load, and stopping or resetting cancels it.
 */
package com.tallalix.virusscanner;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.content.pm.PackageManager;

import com.tallalix.virusscanner.model.AppScanResult;
import com.tallalix.virusscanner.utils.AppInfoHelper;

import java.util.List;

/**
 * The loader is declared without a type argument, so deliverResult and loadInBackground take and
 * return Object and cast to the app list.
 */
class AppsListLoader extends AsyncTaskLoader {
	private final Loader<List<AppScanResult>>.ForceLoadContentObserver observer = null;
	private AppInfoHelper appScanner = AppInfoHelper
			.getInstance();
	private PackageManager packageManager;

	public AppsListLoader(Context context) {
		super(context);
		packageManager = context.getPackageManager();
	}

	public List<AppScanResult> loadApps() {
		return appScanner.listApps(false, packageManager);
	}

	/**
	 * A result that arrives after stop is dropped instead of being delivered.
	 */
	public void deliverApps(List<AppScanResult> apps) {
		if (isStarted())
			super.deliverResult(apps);
	}

	public void deliverResult(Object object) {
		deliverApps((List<AppScanResult>) object);
	}

	public Object loadInBackground() {
		return loadApps();
	}

	protected void onReset() {
		super.onReset();
		onStopLoading();
	}

	protected void onStartLoading() {
		forceLoad();
	}

	protected void onStopLoading() {
		cancelLoad();
	}
}
