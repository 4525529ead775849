package com.obtezo.security.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.security.power.PowerUtils;

/** Screen off: the screen-off saving mode, when the smart mode and its switch are on. */
class ScreenOffReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	ScreenOffReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.isPowerModeOn(context) && PowerUtils.isSecondSwitchOn(context)) {
			KedouSecurityService.enterSmartModeOnLcdOff(service, context);
		}
	}
}
