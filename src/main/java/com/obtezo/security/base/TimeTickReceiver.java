package com.obtezo.security.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.security.power.PowerUtils;

/** Each minute: the timed saving mode's window, when the smart mode and its switch are on. */
class TimeTickReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	TimeTickReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.isPowerModeOn(context) && PowerUtils.isThirdSwitchOn(context)) {
			KedouSecurityService.checkSmartTimeWindow(service, context);
		}
	}
}
