package com.evrovan.sledog.framework.service;

/** Runs an initialization once, under the given lock, until it is reset. */
public class SvcInitializer {

	public static class InitializationException extends Exception {
		public InitializationException(Throwable cause) {
			super(cause);
		}
	}

	private final IInitializable mInitializable;

	private final Object mSyncObj;

	private boolean mInited;

	public SvcInitializer(IInitializable initializable, Object syncObj) {
		mInitializable = initializable;
		mSyncObj = syncObj;
	}

	public void checkInit() throws InitializationException {
		// Callers wait here, so only one runs onInitialize at a time.
		synchronized (mSyncObj) {
			if (mInited) return;
			try {
				mInitializable.onInitialize();
				// Set only after onInitialize returns, so a throwing load runs again on the next
				// checkInit.
				mInited = true;
			} catch (Exception e) {
				throw new InitializationException(e);
			}
		}
	}

	public void setUnInited() {
		synchronized (mSyncObj) {
			mInited = false;
		}
	}
}
