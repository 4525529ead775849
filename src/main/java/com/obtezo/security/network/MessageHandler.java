package com.obtezo.security.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 4 (sendUpdateMessage): the stored usage is read again and the views redrawn. */
class MessageHandler extends Handler {
	private final NetworkChangeCallBack callBack;

	MessageHandler(NetworkChangeCallBack callBack) {
		super(Looper.getMainLooper());
		this.callBack = callBack;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other codes are ignored. Usage and WLAN figures are reloaded before the views are
		// redrawn.
		if (msg.what == 4) {
			callBack.reloadUsageData();
			callBack.reloadWlanData();
			callBack.updateViews();
		}
	}
}
