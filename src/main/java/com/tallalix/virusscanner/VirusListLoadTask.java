package com.tallalix.virusscanner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.tallalix.virusscanner.model.InfectedApp;
import com.tallalix.virusscanner.utils.AppInfoHelper;

import java.util.List;

/** Loads the icons of the listed apps, then has the list screen build its rows. */
class VirusListLoadTask extends AsyncTask<Object, Void, Void> {
	private final PackageManager packageManager;
	private final VS_VirusListActivity activity;
	private final List<InfectedApp> apps;

	VirusListLoadTask(Context context, VS_VirusListActivity activity, List<InfectedApp> apps) {
		this.packageManager = context.getPackageManager();
		this.activity = activity;
		this.apps = apps;
	}

	protected Void doInBackground(Object... params) {
		for (InfectedApp app : apps) {
			// Icons are loaded off the main thread; a package gone by now gets a null icon.
			app.setIcon(AppInfoHelper.getInstance().getIcon(packageManager, app.getPackageName()));
		}
		return null;
	}

	protected void onPostExecute(Void result) {
		// A finishing screen does not build its rows.
		if (!activity.isFinishing()) {
			activity.setupList();
		}
	}
}
