package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.core.threading.IThreadingService;

import java.util.concurrent.Callable;

/**
 * Runs a network task in the background when the network is up and its period has passed since
 * the last successful run; a run that returns true starts the next period.
 */
public class PeriodicalNetworkTaskScheduler extends SingletonTaskScheduler {

	private final PeriodicalTaskTimeKeeper mTimeKeeper;

	public PeriodicalNetworkTaskScheduler(Callable<Boolean> task, long periodMillis, String timeKeeperKey) {
		super(task);
		mTimeKeeper = new PeriodicalTaskTimeKeeper(periodMillis, timeKeeperKey, false);
	}

	public void runAsync(final INetworkStatus status) {
		if (!mTimeKeeper.isTimeDue(status)) return;
		SledogSystem.getCurrent().getService(IThreadingService.class)
				.runBackgroundTask(new Runnable() {
					@Override
					public void run() {
						if (mTimeKeeper.isTimeDue(status) && runOnce()) {
							mTimeKeeper.updateTimeKeeper();
						}
					}
				});
	}
}
