package com.evrovan.sledog.core.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** IBroadcastService over the support library's LocalBroadcastManager. */
public class LocalBroadcastService implements IBroadcastService {

	private final LocalBroadcastManager mManager;

	public LocalBroadcastService(Context context) {
		// getInstance gives one manager per process, so every instance built here shares the same
		// registered receivers.
		mManager = LocalBroadcastManager.getInstance(context);
	}

	@Override
	public void sendBroadcast(Intent intent) {
		mManager.sendBroadcast(intent);
	}
}
