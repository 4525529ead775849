package com.obtezo.security.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Unlocked: whether the float view shows over the app in front. */
class UserPresentReceiver extends BroadcastReceiver {
	private final KedouSecurityService service;

	UserPresentReceiver(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Once unlocked, the float view follows the package now in front.
		service.updateTopPackage(service.getForegroundPackage());
	}
}
