package com.obtezo.security.network;

/** Loads the stored usage once the monitor is made. */
class StartupThread extends Thread {
	private final NetworkChangeCallBack callBack;

	StartupThread(NetworkChangeCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void run() {
		// Usage is loaded before the Wi-Fi data, both off the main thread.
		callBack.reloadUsageData();
		callBack.reloadWlanData();
	}
}
