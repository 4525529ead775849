/*
 * Keeps the most recent city location seen at an outgoing call. onOffHook starts a city lookup,
 * and the listener stores any result that passes a one-day freshness check as a single setting
 * string. getRecentCallLocation parses that string back. The IfUsable variants return an empty
 * LocationInfo when the stored one fails the freshness check for the given window, 15 minutes by
 * default.
 */
package com.evrovan.sledog.app.phone;

import android.text.TextUtils;

import java.util.Locale;

import com.evrovan.sledog.core.setting.ISettingService;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.Location.LocationInfo;
import com.evrovan.sledog.framework.Location.LocationUtil;
import com.evrovan.sledog.framework.Location.OnCityFindListener;

public class CallLocationCollector extends OutCallEventBase {

	private static final String LAST_OUT_CALL_LOCATION_SETTING_KEY = "LAST_OUY_CALL_LOCATION";

	/**
	 * Built when the class loads, so the current SledogSystem must exist before first use; both
	 * the base constructor and mSettingSvc read it.
	 */
	private static final CallLocationCollector INST = new CallLocationCollector();

	private static final String SEP = "#_";

	private final ISettingService mSettingSvc = SledogSystem
			.getCurrent().getService(ISettingService.class);

	private final OnCityFindListener mLocHandler = new OnCityFindListener() {

		@Override
		public void cityFindAction(LocationInfo locInfo) {
			try {
				if (locInfo == null
						|| LocationUtil.isLocationUnavailable(locInfo,
								24 * 60 * 60 * 1000))
					return;
				saveLocationInfo(locInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private CallLocationCollector() {

	}

	public static CallLocationCollector getInst() {
		return INST;
	}

	final void saveLocationInfo(LocationInfo locInfo) {
		// Locale.US keeps '.' as the decimal mark so parseDouble can read it back. %f keeps six
		// decimals, giving for example "1.500000#_2.250000#_X#_1000".
		String dbjson = String.format(Locale.US, "%f%s%f%s%s%s%d",
				locInfo.getLatitude(), SEP, locInfo.getLongitude(), SEP,
				locInfo.getCityName(), SEP, locInfo.getTime());
		mSettingSvc.setString(LAST_OUT_CALL_LOCATION_SETTING_KEY, dbjson);
	}

	public LocationInfo getRecentCallLocation() {
		LocationInfo info = new LocationInfo();
		String dbjson = mSettingSvc.getString(
				LAST_OUT_CALL_LOCATION_SETTING_KEY, null);
		if (!TextUtils.isEmpty(dbjson)) {
			// split takes a regex, but "#_" has no special characters, so it splits literally. A
			// city name containing "#_" shifts the fields so that arr[3] is no longer the time.
			String[] arr = dbjson.split(SEP);
			if (arr != null && arr.length >= 4) {
				try {
					info = new LocationInfo(Double.parseDouble(arr[0]),
							Double.parseDouble(arr[1]), arr[2],
							Long.parseLong(arr[3]));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return info;
	}
	
	public LocationInfo getRecentCallLocationIfUsable() {
		// 15 * 60 * 1000 = 900000 ms.
		return getRecentCallLocationIfUsable(15 * 60 * 1000);
	}
	
	public LocationInfo getRecentCallLocationIfUsable(long timeInterval) {
		LocationInfo recentLocInfo = getRecentCallLocation();
		if (LocationUtil.isLocationUnavailable(recentLocInfo,
				timeInterval))
			return new LocationInfo();
		else
			return recentLocInfo;
	}

	@Override
	public void onOffHook(String number) {
		startLocate();
	}

	public void startLocate() {
		try {
			LocationUtil.getInst().startLocateCity(mLocHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
