package com.obtezo.security.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The network changed: the float view's network and the card whose traffic is counted. */
class ConnectivityReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	ConnectivityReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Runs on every connectivity broadcast, whatever the new state.
		service.updateNetworkState();
		service.switchSimGprs();
	}
}
