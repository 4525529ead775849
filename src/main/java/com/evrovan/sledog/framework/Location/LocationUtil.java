package com.evrovan.sledog.framework.Location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;

/**
 * Stand-in for the location SDK that found the user's city: it keeps the city the user chose and
 * reports the device's last known position (from LocationManager) with that city; with no known
 * position it reports nothing.
 */
public final class LocationUtil {

	private static final String KEY_SAVED_CITY = "location_saved_city";

	private static final LocationUtil INST = new LocationUtil();

	private LocationUtil() {
	}

	public static LocationUtil getInst() {
		return INST;
	}

	/** Whether the location is unknown, has no city, or is older than the interval. */
	public static boolean isLocationUnavailable(LocationInfo info, long interval) {
		return info == null || info.getTime() <= 0 || TextUtils.isEmpty(info.getCityName())
				|| System.currentTimeMillis() - info.getTime() > interval;
	}

	private static ISettingService setting() {
		return SledogSystem.getCurrent().getService(ISettingService.class);
	}

	public String getSavedCity() {
		return setting().getString(KEY_SAVED_CITY, "");
	}

	public void setSavedCity(String city) {
		setting().setString(KEY_SAVED_CITY, city);
	}

	/** No GPS is needed: the position is the device's last known one. */
	public boolean needOpenGps() {
		return false;
	}

	public void startLocateCity(OnCityFindListener listener) {
		LocationManager lm = (LocationManager) SledogSystem.getCurrent().getAppContext()
				.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		try {
			last = lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (last != null && listener != null) {
			listener.cityFindAction(new LocationInfo(last.getLatitude(), last.getLongitude(), getSavedCity(),
					last.getTime()));
		}
	}

	/** Nothing runs in the background, so there is nothing to stop. */
	public void stopLocateCity(OnCityFindListener listener) {
	}
}
