package com.evrovan.sledog.core.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** A thread pool for background work and the main looper for foreground work. */
public class DefaultThreadingService implements IThreadingService {

	/**
	 * A cached pool starts each task at once on an idle or new thread, with no upper bound on
	 * threads.
	 */
	private final ExecutorService mPool = Executors.newCachedThreadPool();

	private final Handler mMain = new Handler(Looper.getMainLooper());

	@Override
	public void runBackgroundTask(Runnable task) {
		mPool.execute(task);
	}

	@Override
	public void cancelBackgroundTask(Runnable task, Object token) {
		// The flag is set first, so a task that has already started still reports the cancel in
		// its completion.
		if (task instanceof BackgroundTask) {
			((BackgroundTask<?>) task).cancel();
		}
		// Removal only reaches a task still waiting in the pool's queue.
		if (mPool instanceof ThreadPoolExecutor) {
			((ThreadPoolExecutor) mPool).remove(task);
		}
	}

	@Override
	public void runForegroundTask(Runnable task, long delayMillis) {
		mMain.postDelayed(task, delayMillis);
	}

	@Override
	public void enqueueForegroundTask(Runnable task, long delayMillis) {
		mMain.postDelayed(task, delayMillis);
	}

	@Override
	public void cancelForegroundTask(Runnable task) {
		mMain.removeCallbacks(task);
	}
}
