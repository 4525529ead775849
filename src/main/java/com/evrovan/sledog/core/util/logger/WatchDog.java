/*
 * Measures wall-clock time since construction or the last reset and logs it at info level under
 * the tag watch_dog. For example, report("load") called 120 ms after a reset logs "load: [120]
 * millis".
 */
package com.evrovan.sledog.core.util.logger;

public final class WatchDog {

	private static final Logger LOGGER = new Logger(true);

	private static final String TAG = "watch_dog";

	private long mStartTime = 0;

	public WatchDog () {
		mStartTime = System.currentTimeMillis();
	}

	public long passedTimeMillis() {
		return System.currentTimeMillis() - mStartTime;
	}

	public void report(String tag) {
		LOGGER.i(TAG, String.format("%s: [%d] millis",tag,passedTimeMillis()));
	}

	/**
	 * The report runs before the reset, so the logged time covers the whole interval that is
	 * ending.
	 */
	public void reportAndReset(String tag) {
		report(tag);
		reset();
	}

	public void reset() {
		mStartTime = System.currentTimeMillis();
	}
}
