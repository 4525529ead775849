package com.obtezo.security.clear.animation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "All killed" from the clean task: the clean animation stops and its screen closes. */
public class KillReceiver extends BroadcastReceiver {
	private final CleanAnimationActivity activity;

	public KillReceiver(CleanAnimationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Set before done is sent, so the thread stops at its next check and sends no done of its
		// own.
		activity.killed = true;
		activity.uiHandler.sendEmptyMessage(CleanHandler.MSG_DONE);
	}
}
