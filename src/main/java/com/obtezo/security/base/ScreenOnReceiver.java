package com.obtezo.security.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Screen on: a saving mode that the screen-off started ends. */
class ScreenOnReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	ScreenOnReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only a mode that the screen-off started is undone. The flag is cleared first, so a
		// second screen-on does nothing.
		if (service.lcdOffSmart) {
			service.lcdOffSmart = false;
			service.refreshPowerProfile();
			service.setPowerMode(false);
		}
	}
}
