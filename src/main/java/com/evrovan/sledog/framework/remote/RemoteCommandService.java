/*
 * Keeps remote commands as string settings: a PeriodicalNetworkTaskScheduler runs a
 * CheckRemoteTask that fetches values for the configured keys and writes them to the setting
 * service, and getCommand reads them back. Network change events are handed to the scheduler.
 */
package com.evrovan.sledog.framework.remote;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;
import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.framework.service.NetworkTaskInfo;
import com.evrovan.sledog.framework.service.PeriodicalNetworkTaskScheduler;

import java.util.List;

public class RemoteCommandService implements OnNetworkChangedListener,
		IRemoteCommandService {
	/**
	 * These three fields are package-private because CheckRemoteTask reads them directly; the key
	 * list is kept by reference.
	 */
	List<String> mKeyList;
	ISettingService mSettingService;
	NetworkTaskInfo mNetworkTaskInfo;
	private PeriodicalNetworkTaskScheduler mTaskScheduler;
	private static final String STATUS_OK = "ok";

	/**
	 * 
	 * @param networkTaskInfo
	 *            主机 和 period
	 * @param defaultKeyList
	 *            需要获取的keyList
	 * @param settingService
	 */
	public RemoteCommandService(NetworkTaskInfo networkTaskInfo,
			List<String> defaultKeyList, ISettingService settingService) {
		mKeyList = defaultKeyList;
		mSettingService = settingService;
		mNetworkTaskInfo = networkTaskInfo;
		// The scheduler takes its period and time-keeper key from the same task info that supplies
		// the host.
		mTaskScheduler = new PeriodicalNetworkTaskScheduler(new CheckRemoteTask(
				this), networkTaskInfo.getPeriodMillis(), mNetworkTaskInfo
				.getTimeKeeperKey());

	}


	@Override
	public void onNetworkChanged(INetworkStatus networkStatus) {

		// Whether a fetch actually runs is decided by the scheduler from this status.
		mTaskScheduler.runAsync(networkStatus);
	}

	@Override
	public String getCommand(String key, String defaultValue) {
		// Gives whatever CheckRemoteTask last stored for the key, falling back to defaultValue.
		return mSettingService.getString(key, defaultValue);
	}

}
