package com.obtezo.security.base;

/** Loads the cards' traffic off the main thread, then has the float view show it (message 1). */
class NetworkLoadThread extends Thread {
	private final KedouSecurityService service;

	NetworkLoadThread(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Runs on this thread. The float view is touched only later, on the main thread, through
		// message 1.
		service.sendStatusBarDataUse();
		if (KedouSecurityService.messageHandler != null) {
			KedouSecurityService.messageHandler.sendEmptyMessage(1);
		}
	}
}
