package com.obtezo.security.taskmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** The row's actions (ArrayRes.appActions): 0 ends the app, 1 opens its details in settings. */
class AppActionClickListener implements DialogInterface.OnClickListener {
	private final RunningAppsListActivity activity;
	private final AppProcessInfo info;

	AppActionClickListener(RunningAppsListActivity activity, AppProcessInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which 0 ends the app, and the list is read again only when kill reports success. Any
		// other which opens the details.
		if (which == 0) {
			if (activity.processManager.kill(info)) {
				activity.handler.sendEmptyMessage(2);
			}
		} else {
			// The details screen needs the app as a "package:" URI.
			activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + info.getPackageName())));
		}
	}
}
