package com.obtezo.security.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;

/** The task manager's preferences. */
class PrefsUtil {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("taskmanager", Context.MODE_PRIVATE);
	}

	static int getInt(Context context, String key, int defaultValue) {
		return prefs(context).getInt(key, defaultValue);
	}

	static void putInt(Context context, String key, int value) {
		// commit writes to disk before it returns, so it blocks the calling thread.
		prefs(context).edit().putInt(key, value).commit();
	}

	static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
