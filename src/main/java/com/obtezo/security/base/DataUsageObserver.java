package com.obtezo.security.base;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

/** The status bar's data-use setting changed: the traffic figures are sent to it again. */
class DataUsageObserver extends ContentObserver {
	private final KedouSecurityService service;

	DataUsageObserver(KedouSecurityService service) {
		// Changes are delivered on the main thread.
		super(new Handler(Looper.getMainLooper()));
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		service.sendStatusBarDataUse();
	}
}
