package com.evrovan.sledog.service.framework;

/** Told when data is loaded and unloaded. */
public interface LoadListener {
	void onLoad();

	void onUnload();
}
