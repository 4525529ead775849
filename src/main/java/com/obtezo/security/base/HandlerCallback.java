package com.obtezo.security.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The service's own delayed work: runs the posted checks on the main thread. */
class HandlerCallback extends Handler {
	private final KedouSecurityService service;

	HandlerCallback(KedouSecurityService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message, whatever its what, runs the same check.
		service.delayedCheckTask.run();
	}
}
