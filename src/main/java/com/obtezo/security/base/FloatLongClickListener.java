package com.obtezo.security.base;

import android.view.View;

/** A long press on the float view shows its hide icon. */
class FloatLongClickListener implements View.OnLongClickListener {
	private final KedouSecurityService service;

	FloatLongClickListener(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public boolean onLongClick(View v) {
		service.hideIcon.setVisibility(View.VISIBLE);
		// Consumed, so the long press does not also count as a click.
		return true;
	}
}
