package com.evrovan.sledog.update;

import android.util.Log;

import java.util.concurrent.Callable;

final class LogCurrentTask implements Callable {
	
	final ModuleUpdater manager;

	LogCurrentTask(ModuleUpdater moduleUpdater) {
		manager = moduleUpdater;
	}

	@Override
	public final Object call() {
		// Logs one fixed line and always returns false.
		Log.e("DEMO", "SledogSystem.getCurrent()");
		return Boolean.valueOf(false);
	}
}
