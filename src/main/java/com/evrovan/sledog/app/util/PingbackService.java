package com.evrovan.sledog.app.util;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.pingback.IPingbackService;

/** The pingback service the system holds. */
public final class PingbackService {

	private PingbackService() {
	}

	public static IPingbackService getInst() {
		// Fetched on every call, so it follows whichever system is current.
		return SledogSystem.getCurrent().getService(IPingbackService.class);
	}
}
