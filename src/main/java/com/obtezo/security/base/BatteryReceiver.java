package com.obtezo.security.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.obtezo.security.power.PowerUtils;

/** Battery changes: the charger kind, the stored level, the low-battery check and the notification. */
class BatteryReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	BatteryReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		KedouSecurityService.acCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC;
		KedouSecurityService.usbCharging = plugged == BatteryManager.BATTERY_PLUGGED_USB;
		PowerUtils.saveBatteryLevel(context, level);
		KedouSecurityService.checkBatteryLevel(service, level);
		service.showBatteryStatus();
	}
}
