package com.evrovan.sledog.app.util;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;

/** The threading service the system holds. */
public final class ThreadingService {

	private ThreadingService() {
	}

	public static IThreadingService getInst() {
		// Fetched on every call, so it follows whichever system is current.
		return SledogSystem.getCurrent().getService(IThreadingService.class);
	}
}
