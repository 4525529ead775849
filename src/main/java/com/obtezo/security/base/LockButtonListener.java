package com.obtezo.security.base;

import android.content.Intent;
import android.view.View;

/** The lock screen's cancel: the locked app is left for the home screen. */
class LockButtonListener implements View.OnClickListener {
	private final KedouSecurityService service;

	LockButtonListener(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		// Needed because a service, not an activity, starts the home screen; without a new task
		// startActivity throws.
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		service.startActivity(home);
	}
}
