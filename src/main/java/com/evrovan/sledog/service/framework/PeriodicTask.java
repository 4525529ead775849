package com.evrovan.sledog.service.framework;

import java.util.concurrent.Callable;

/** A task to run every period, first after the delay. */
public class PeriodicTask {

	private final Callable<?> mTask;

	private final long mPeriod;

	private final long mDelay;

	public PeriodicTask(Callable<?> task, long period, long delay) {
		mTask = task;
		mPeriod = period;
		mDelay = delay;
	}
}
