package com.obtezo.security.network;

import java.util.TimerTask;

/** Every 10 seconds: the day/month roll-over and the per-app traffic of the network in use. */
class RefreshTask extends TimerTask {
	private final NetworkChangeCallBack callBack;

	RefreshTask(NetworkChangeCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public void run() {
		// The roll-over is handled before this round's per-app traffic is saved.
		callBack.onDayChanged();
		// Mobile (type 0) needs a known SIM; with simId -1 nothing is saved.
		if (NetworkChangeCallBack.networkType == 0 && NetworkChangeCallBack.simId >= 0) {
			callBack.saveUidDetails(NetworkChangeCallBack.simId);
		} else if (NetworkChangeCallBack.networkType == 1) {
			callBack.saveSimUidData();
		}
	}
}
