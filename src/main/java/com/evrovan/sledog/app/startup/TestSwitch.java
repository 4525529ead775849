package com.evrovan.sledog.app.startup;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The developer test switches (read by TestDefine), kept in the preferences file "test_switch";
 * every switch is off until set there.
 */
public final class TestSwitch {

	private static SharedPreferences sPrefs;

	private TestSwitch() {
	}

	/**
	 * Call before any read; the application context keeps the preferences tied to the app, not to
	 * a screen.
	 */
	public static void init(Context context) {
		sPrefs = context.getApplicationContext().getSharedPreferences("test_switch", Context.MODE_PRIVATE);
	}

	public static boolean getSwitchValue(String key) {
		// Before init, or for a key never set, a switch reads as off.
		return sPrefs != null && sPrefs.getBoolean(key, false);
	}
}
