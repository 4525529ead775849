package com.obtezo.security.base;

/** The service's delayed start: the traffic float view's figures. */
class DelayedStartTask implements Runnable {
	private final KedouSecurityService service;

	DelayedStartTask(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.setupNetworkView();
	}
}
