package com.tallalix.sc.common.db.harassment;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The harassment-intercept preferences: whether a blocked call raises a notification (on unless
 * switched off) and how many blocked calls the notification counts.
 */
public class HI_BlackNumberDataFile {
	static final String SP_NAME = "hi_black_number";
	public static final String NOTIFICATION_SWITCH = "notification_switch";
	static final String NOTIFICATION_COUNT = "notification_count";

	public static boolean getNotificationSwitch(Context context) {
		// Defaults to true, so notifications are on until they are switched off.
		return sp(context).getBoolean(NOTIFICATION_SWITCH, true);
	}

	public static void setNotificationSwitch(Context context, boolean on) {
		// commit writes before it returns, which blocks the calling thread; its result is ignored.
		sp(context).edit().putBoolean(NOTIFICATION_SWITCH, on).commit();
	}

	public static int getHINotificationCount(Context context) {
		// 0 until a count is stored.
		return sp(context).getInt(NOTIFICATION_COUNT, 0);
	}

	public static void setHINotificationCount(Context context, int count) {
		sp(context).edit().putInt(NOTIFICATION_COUNT, count).commit();
	}

	private static SharedPreferences sp(Context context) {
		// MODE_PRIVATE keeps the file to this app.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}
