package com.obtezo.security.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Redraws the traffic views on the main thread. */
class UiHandler extends Handler {
	private final NetworkChangeCallBack callBack;

	UiHandler(NetworkChangeCallBack callBack) {
		// Bound to the main looper, so timers and threads can post here while the views change on
		// the UI thread.
		super(Looper.getMainLooper());
		this.callBack = callBack;
	}

	@Override
	public void handleMessage(Message msg) {
		callBack.updateViews();
	}
}
