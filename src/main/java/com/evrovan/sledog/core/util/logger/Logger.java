/*
 * Routes debug, error and warning messages to Android's Log only when the debug flag passed to the
 * constructor is true, while info messages are always written. The flag is set once at
 * construction and cannot be changed through the shown methods.
 */
package com.evrovan.sledog.core.util.logger;

import android.util.Log;

public final class Logger implements ILogger {

	private boolean mDebug = false;
	
	public Logger(boolean debug) {
		mDebug = debug;
	}

	@Override
	public void d(String tag, String msg) {
		if(mDebug) {
			Log.d(tag, msg);
		}
	}

	@Override
	public void d(String tag, String msg, Throwable tr) {
		if(mDebug) {
			Log.d(tag, msg, tr);
		}
	}

	@Override
	public void e(String tag, String msg) {
		if(mDebug) {
			Log.e(tag, msg);
		}
	}

	@Override
	public void e(String tag, String msg, Throwable tr) {
		if(mDebug) {
			Log.e(tag, msg, tr);
		}
	}

	@Override
	public void i(String tag, String msg) {
		// always print info level
		Log.i(tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		if(mDebug) {
			Log.w(tag, msg);
		}
	}
}
