package com.evrovan.sledog.app.util;

import android.util.Log;

/** Debug log of the caller-ID app. */
public final class LogUtil {

	private static final String TAG = "sledog";

	private LogUtil() {
	}

	public static void d(String msg) {
		// String.valueOf turns a null message into "null" instead of throwing.
		Log.d(TAG, String.valueOf(msg));
	}
}
