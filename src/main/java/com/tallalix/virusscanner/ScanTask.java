package com.tallalix.virusscanner;

import android.os.AsyncTask;

import com.tallalix.virusscanner.model.AppScanResult;
import com.tallalix.virusscanner.model.InfectedApp;
import com.tallalix.virusscanner.utils.AppScanHelper;

import java.util.List;

/**
 * Checks each loaded app against the virus data and reports each one, then the end, to the
 * scanning screen's handler.
 */
class ScanTask extends AsyncTask<List<AppScanResult>, AppScanResult, Void> {
	private final List<InfectedApp> infectedApps;
	private final VS_MainActivity activity;

	ScanTask(List<InfectedApp> infectedApps, VS_MainActivity activity) {
		this.infectedApps = infectedApps;
		this.activity = activity;
	}

	/**
	 * Only the first list passed to execute is scanned.
	 */
	protected Void doInBackground(List<AppScanResult>... lists) {
		List<AppScanResult> apps = lists[0];
		int infected = 0;
		for (int i = 0; i < apps.size(); i++) {
			if (isCancelled()) {
				return null;
			}
			AppScanResult app = apps.get(i);
			if (AppScanHelper.check(app)) {
				infected++;
			}
			// Totals are written on each app before sending, so each update carries its own; the
			// third app with one find reads 1 of 3.
			app.setInfectedCount(infected);
			app.setTotalCount(i + 1);
			activity.sendMessage(activity.msgScanUpdate, app);
		}
		// A cancelled scan sends no completion message.
		if (!isCancelled()) {
			activity.sendMessage(activity.msgScanComplete, null);
		}
		return null;
	}
}
