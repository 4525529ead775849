package com.obtezo.security.base;

import android.view.View;

import com.obtezo.security.network.NetworkUtils;

/** The hide icon turns the float view off (display flag 0) and hides it. */
class FloatClickListener implements View.OnClickListener {
	private final KedouSecurityService service;

	FloatClickListener(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void onClick(View v) {
		NetworkUtils.saveDisplaySetting(service, NetworkUtils.setDisplayFlag(
				NetworkUtils.getDisplaySetting(service), 0, false));
		service.setFloatIconVisible(true);
		service.setFloatVisible(false);
	}
}
