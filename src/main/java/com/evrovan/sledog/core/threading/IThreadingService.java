package com.evrovan.sledog.core.threading;

/** Runs work on background threads and on the main thread. */
public interface IThreadingService {
	/**
	 * Starts the task off the main thread; a BackgroundTask then reports back on the main thread.
	 */
	void runBackgroundTask(Runnable task);

	/** Cancels a background task (a BackgroundTask is flagged cancelled) if it hasn't run yet. */
	void cancelBackgroundTask(Runnable task, Object token);

	/**
	 * Runs the task on the main thread after the delay in milliseconds.
	 */
	void runForegroundTask(Runnable task, long delayMillis);

	/** Posts the task after the delay, behind what is already waiting for the main thread. */
	void enqueueForegroundTask(Runnable task, long delayMillis);

	void cancelForegroundTask(Runnable task);
}
