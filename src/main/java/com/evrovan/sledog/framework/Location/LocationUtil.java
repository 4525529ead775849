package com.evrovan.sledog.framework.Location;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Finds the user's city through the location SDK (com.baidu.location) and keeps the city the user
 * chose.
 */
public final class LocationUtil {

	private static final String KEY_SAVED_CITY = "location_saved_city";

	private static final LocationUtil INST = new LocationUtil();

	/**
	 * Holds the listeners still waiting for an answer. Only a listener still in the set is given a
	 * result.
	 */
	private final Set<OnCityFindListener> mWaiting = Collections.synchronizedSet(new HashSet<OnCityFindListener>());

	private LocationUtil() {
	}

	public static LocationUtil getInst() {
		return INST;
	}

	/** Whether the location is unknown, has no city, or is older than the interval. */
	public static boolean isLocationUnavailable(LocationInfo info, long interval) {
		// Example: with an interval of 600000, a time taken 700000 ms ago makes the location
		// unavailable.
		return info == null || info.getTime() <= 0 || TextUtils.isEmpty(info.getCityName())
				|| System.currentTimeMillis() - info.getTime() > interval;
	}

	private static ISettingService setting() {
		return SledogSystem.getCurrent().getService(ISettingService.class);
	}

	public String getSavedCity() {
		// Empty string when the user never chose a city.
		return setting().getString(KEY_SAVED_CITY, "");
	}

	public void setSavedCity(String city) {
		setting().setString(KEY_SAVED_CITY, city);
	}

	/** No GPS is needed: the location SDK finds the city. */
	public boolean needOpenGps() {
		return false;
	}

	/** Asks the location SDK once; a reported city comes back with the current time, unless stopped. */
	public void startLocateCity(final OnCityFindListener listener) {
		// Added before the client starts, so even a fast callback finds the listener waiting.
		mWaiting.add(listener);
		// A new client for each request; it stops itself on its first callback.
		final LocationClient client = new LocationClient(SledogSystem.getCurrent().getAppContext());
		client.registerLocationListener(new BDLocationListener() {
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				// remove() checks and clears in one step, so a listener is answered at most once
				// and never after stopLocateCity.
				if (mWaiting.remove(listener) && location != null && !TextUtils.isEmpty(location.getCity())
						&& listener != null) {
					// No coordinates are filled in; only the city and the current time are
					// reported.
					listener.cityFindAction(new LocationInfo(0, 0, location.getCity(), System.currentTimeMillis()));
				}
			}

			public void onReceivePoi(BDLocation location) {
			}
		});
		client.start();
		client.requestLocation();
	}

	/** The listener's request, if not yet answered, reports nothing. */
	public void stopLocateCity(OnCityFindListener listener) {
		mWaiting.remove(listener);
	}
}
