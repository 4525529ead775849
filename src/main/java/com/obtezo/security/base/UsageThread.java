package com.obtezo.security.base;

import com.obtezo.security.locksoft.AppItem;

/** The app lock: a locked app in front gets the password screen (once until it is unlocked). */
class UsageThread extends Thread {
	private final KedouSecurityService service;

	UsageThread(KedouSecurityService service) {
		this.service = service;
	}

	@Override
	public void run() {
		String packageName = service.getForegroundPackage();
		AppItem item = service.findAppItem(packageName);
		if (item != null && !service.pendingPackages.contains(packageName)) {
			service.pendingPackages.add(packageName);
			KedouSecurityService.startLockScreen(service, packageName);
		}
	}
}
