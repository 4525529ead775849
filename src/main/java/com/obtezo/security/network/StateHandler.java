package com.obtezo.security.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Pushes a state (arg1: 1 on) to the real-time screen's first switch. */
class StateHandler extends Handler {
	private final NetworkRealTimeActivity activity;

	StateHandler(NetworkRealTimeActivity activity) {
		// Bound to the main looper, so applyState can touch views whichever thread sends.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.applyState(msg.arg1);
	}
}
