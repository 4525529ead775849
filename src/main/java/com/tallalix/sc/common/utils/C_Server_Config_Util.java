package com.tallalix.sc.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server config's preferences: what ServerConfigFetcher last fetched (day, rate) and the
 * version of each config key ("ZYSE...V") that the parts store once they applied it.
 */
public class C_Server_Config_Util {

	static final String SP_NAME = "SECURITY_NET";

	public static String getSecurityNetSP(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void setSecurityNetSP(Context context, String key, String value) {
		// commit writes synchronously. Every value, versions included, is stored as a string.
		sp(context).edit().putString(key, value).commit();
	}

	/** The stored version of a config key, "0" when none was applied yet. */
	public static String getSecurityNetSPVersion(Context context, String key) {
		// Defaults to "0", unlike getSecurityNetSP's "", so callers can compare versions before
		// any was stored.
		return sp(context).getString(key, "0");
	}

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}
