package com.obtezo.security.base;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	BluetoothStateReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// An intent without the state keeps the last known one.
		service.bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, service.bluetoothState);
	}
}
