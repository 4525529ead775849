package com.obtezo.security.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Screen on or off: whether the float view shows. */
class ScreenReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	ScreenReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Screen on and screen off are handled alike: the float view follows whichever package is
		// now in front.
		service.updateTopPackage(service.getForegroundPackage());
	}
}
