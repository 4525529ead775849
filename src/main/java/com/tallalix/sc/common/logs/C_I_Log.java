package com.tallalix.sc.common.logs;

import android.util.Log;

/**
 * Base of the security centre's module logs (SL_Log, SC_Log, CT_Log...): each module passes its
 * own tag. Debug and verbose lines only show when the tag is loggable at that level; the
 * "II" (important info) lines always show.
 */
public class C_I_Log {

	protected static void logd(String tag, String content) {
		// isLoggable defaults to INFO, so debug lines stay silent until this tag's level is
		// lowered.
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, String.valueOf(content));
		}
	}

	protected static void loge(String tag, String content) {
		// String.valueOf turns a null content into "null" rather than passing null to Log.
		Log.e(tag, String.valueOf(content));
	}

	protected static void logi(String tag, String content) {
		Log.i(tag, String.valueOf(content));
	}

	protected static void logii(String tag, String content) {
		// Logs exactly like logi, with no level check.
		Log.i(tag, String.valueOf(content));
	}

	protected static void logv(String tag, String content) {
		if (Log.isLoggable(tag, Log.VERBOSE)) {
			Log.v(tag, String.valueOf(content));
		}
	}

	protected static void logw(String tag, String content) {
		Log.w(tag, String.valueOf(content));
	}
}
