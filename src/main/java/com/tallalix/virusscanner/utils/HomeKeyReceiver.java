package com.tallalix.virusscanner.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Reads the reason of CLOSE_SYSTEM_DIALOGS: the home key, or the recent-apps (long home) key. */
public class HomeKeyReceiver extends BroadcastReceiver {
	private final OnHomePressedListener listener;

	public HomeKeyReceiver(OnHomePressedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		// A null listener or a missing reason ends here; reasons other than the two below are
		// ignored.
		if (listener == null || reason == null) {
			return;
		}
		if (reason.equals("homekey")) {
			listener.onHomePressed();
		} else if (reason.equals("recentapps")) {
			listener.onHomeLongPressed();
		}
	}
}
