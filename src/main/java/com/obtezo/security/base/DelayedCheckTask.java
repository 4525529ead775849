package com.obtezo.security.base;

/** Checks again which app is in front (for the float view). */
class DelayedCheckTask implements Runnable {
	private final KedouSecurityService service;

	DelayedCheckTask(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.updateTopPackage(service.getForegroundPackage());
	}
}
