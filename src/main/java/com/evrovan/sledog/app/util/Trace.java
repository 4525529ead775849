package com.evrovan.sledog.app.util;

import android.util.Log;

/** Debug trace of the caller-ID app; the level is Android's log priority (3 debug, 4 info...). */
public final class Trace {

	private static final String TAG = "sledog";

	private Trace() {
	}

	public static void DBGMSG(int level, String msg) {
		// Clamped to 2..7, so a level of 0 logs as verbose and 9 as assert.
		Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), TAG, String.valueOf(msg));
	}
}
