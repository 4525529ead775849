package com.obtezo.security.base;

import android.os.AsyncTask;

/** Sends the cards' traffic figures to the status bar once the service has started. */
class DataUsageTask extends AsyncTask<Void, Void, Void> {
	private final KedouSecurityService service;

	DataUsageTask(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Runs off the main thread.
		service.sendStatusBarDataUse();
		return null;
	}
}
