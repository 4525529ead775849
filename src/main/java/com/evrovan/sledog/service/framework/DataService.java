package com.evrovan.sledog.service.framework;

/**
 * A service whose data is loaded on first use: isLoaded loads it (onLoad) when it isn't yet and
 * tells whether it is. loadExtra loads the optional extra data.
 */
public abstract class DataService implements LoadListener {

	private boolean mLoaded;

	public abstract void loadExtra();

	/**
	 * Synchronized, so callers racing on first use don't load twice.
	 */
	public synchronized boolean isLoaded() {
		if (!mLoaded) {
			try {
				onLoad();
				// Set only when onLoad returns. A RuntimeException leaves the data unloaded, and
				// the next call loads again.
				mLoaded = true;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return mLoaded;
	}
}
