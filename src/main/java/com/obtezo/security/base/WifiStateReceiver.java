package com.obtezo.security.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiStateReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	WifiStateReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Keeps the last Wi-Fi state; an intent without the extra leaves the previous value.
		service.wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, service.wifiState);
	}
}
