package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs a task in the background, never two runs at once: a call while it runs is dropped. */
public class SingletonTaskScheduler {

	private final Callable<Boolean> mTask;

	private final AtomicBoolean mRunning = new AtomicBoolean(false);

	public SingletonTaskScheduler(Callable<Boolean> task) {
		mTask = task;
	}

	/** Runs the task now on this thread unless a run is going on; its result, or false. */
	protected boolean runOnce() {
		if (!mRunning.compareAndSet(false, true)) return false;
		try {
			return Boolean.TRUE.equals(mTask.call());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			mRunning.set(false);
		}
	}

	public void runAsync() {
		SledogSystem.getCurrent().getService(IThreadingService.class)
				.runBackgroundTask(new Runnable() {
					@Override
					public void run() {
						runOnce();
					}
				});
	}
}
