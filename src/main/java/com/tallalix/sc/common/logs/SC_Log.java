package com.tallalix.sc.common.logs;

/**
 * Routes every level through C_I_Log with the shared "SecurityCenter" tag, so all lines from this module
 * filter together.
 */
public class SC_Log extends C_I_Log {

	/**
	 * The tag goes to Log.isLoggable, which throws for tags over 23 characters on older Android,
	 * so keep it that short.
	 */
	protected static String TAG = "SecurityCenter";

	public static void logD(String content) {
		logd(TAG, content);
	}

	public static void logE(String content) {
		loge(TAG, content);
	}

	public static void logI(String content) {
		logi(TAG, content);
	}

	public static void logII(String content) {
		logii(TAG, content);
	}

	public static void logV(String content) {
		logv(TAG, content);
	}

	public static void logW(String content) {
		logw(TAG, content);
	}

	/** Shows the line as a short toast as well as logging it. */
	public static void T(android.content.Context context, String content) {
		// Logged first so the line is kept even if the toast fails. Toast.makeText needs a thread
		// with a Looper.
		logii(TAG, content);
		android.widget.Toast.makeText(context, content, android.widget.Toast.LENGTH_SHORT).show();
	}

}
