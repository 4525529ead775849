package com.evrovan.sledog.core.broadcast;

import android.content.Intent;

/** Broadcasts inside the app's process. */
public interface IBroadcastService {
	/**
	 * Receivers registered in other apps never get these intents.
	 */
	void sendBroadcast(Intent intent);
}
