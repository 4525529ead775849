package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.framework.network.HostApiInfo;

/**
 * One network task of the app: the server host and API it calls, how often it runs and under
 * which key its last run is kept, and the notification it shows.
 */
public class NetworkTaskInfo {

	private final HostApiInfo mHostApi;

	/**
	 * The period in milliseconds, for example 86400000 for one day.
	 */
	private final long mPeriodMillis;

	private final String mTimeKeeperKey;

	private final int mNotificationID;

	private final int mNotificationIconRID;

	/**
	 * Values are stored as given; nothing here checks for a zero or negative period.
	 */
	public NetworkTaskInfo(HostApiInfo hostApi, long periodMillis, String timeKeeperKey,
			int notificationID, int notificationIconRID) {
		mHostApi = hostApi;
		mPeriodMillis = periodMillis;
		mTimeKeeperKey = timeKeeperKey;
		mNotificationID = notificationID;
		mNotificationIconRID = notificationIconRID;
	}

	public HostApiInfo getHostApi() {
		return mHostApi;
	}

	public long getPeriodMillis() {
		return mPeriodMillis;
	}

	public String getTimeKeeperKey() {
		return mTimeKeeperKey;
	}

	public int getNotificationID() {
		return mNotificationID;
	}

	public int getNotificationIconRID() {
		return mNotificationIconRID;
	}
}
