// Stand-in for the OTA ad service's switch (an ad service, not on this machine): the switch stays
// off ("0"), so no ad is asked for or shown; the day of the last check is kept as the code reads it.
package com.tallalix.security.service.ota.ad;

import android.content.Context;
import android.content.SharedPreferences;

public class AdSwitchUtil {
	static final String SP_NAME = "com.ota.ad.switch";

	public static String getAdSwitch(Context context) {
		getSP(context).edit().putInt("day", java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR)).commit();
		return "0";
	}

	public static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static int getAdSwitchSP_Int(SharedPreferences sp, Context context, String key, int defaultValue) {
		return sp.getInt(key, defaultValue);
	}
}
