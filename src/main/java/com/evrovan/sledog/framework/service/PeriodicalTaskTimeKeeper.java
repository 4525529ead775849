package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;

/**
 * Keeps the time a periodical task last succeeded (in the settings, under its key); the task is
 * due when the network is up and a period has passed. In dev mode the key is kept apart.
 */
public class PeriodicalTaskTimeKeeper {

	private final long mPeriod;

	private final String mKey;

	public PeriodicalTaskTimeKeeper(long period, String key, boolean devModel) {
		mPeriod = period;
		mKey = "time_keeper_" + key + (devModel ? "_dev" : "");
	}

	private ISettingService setting() {
		return SledogSystem.getCurrent().getService(ISettingService.class);
	}

	public boolean isTimeDue(INetworkStatus status) {
		if (status == null || !status.isNetworkConnected()) return false;
		long last = setting().getLong(mKey, 0);
		long now = System.currentTimeMillis();
		return now < last || now - last >= mPeriod;
	}

	public void updateTimeKeeper() {
		setting().setLong(mKey, System.currentTimeMillis());
	}
}
