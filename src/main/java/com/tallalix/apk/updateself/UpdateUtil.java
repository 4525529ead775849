package com.tallalix.apk.updateself;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/** The update check's state: Wi-Fi, when it last asked the server, and the pending download. */
public class UpdateUtil {
	static final String SP_NAME = "apk_update_self";
	/** The server is asked at most once a day unless the user asks. */
	static final long QUERY_INTERVAL_MS = 24L * 60 * 60 * 1000;

	public static boolean isCurrWifiAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only a connected Wi-Fi network counts; mobile data gives false.
		return wifi != null && wifi.isConnected();
	}

	/** The found version and its download, or null when no new version is pending. */
	public static DownloadInfo getDownloadInfo(Context context) {
		SharedPreferences sp = sp(context);
		// A found version always saves a url, so no url means nothing is pending.
		if (!sp.contains("url")) {
			return null;
		}
		DownloadInfo info = new DownloadInfo();
		info.state = sp.getInt("state", DownloadInfo.STATE_NOT_STARTED);
		info.versionCode = sp.getInt("versionCode", 0);
		info.versionName = sp.getString("versionName", "");
		info.url = sp.getString("url", null);
		info.path = sp.getString("path", null);
		return info;
	}

	static void saveDownloadInfo(Context context, DownloadInfo info) {
		// All fields go in one commit, so a reader never sees some old and some new.
		sp(context).edit().putInt("state", info.state).putInt("versionCode", info.versionCode)
				.putString("versionName", info.versionName).putString("url", info.url)
				.putString("path", info.path).commit();
	}

	/** Whether a day has passed since the last check. */
	public static boolean needQueryNew(Context context) {
		long last = sp(context).getLong("lastQuery", 0);
		long now = System.currentTimeMillis();
		// now < last covers a clock set back; without it, a clock moved back a week would stop
		// checks for eight days. With nothing stored, last is 0 and the check is due.
		return now - last >= QUERY_INTERVAL_MS || now < last;
	}

	static void setQueried(Context context) {
		sp(context).edit().putLong("lastQuery", System.currentTimeMillis()).commit();
	}

	/** The product's data that the update server knows it by: "td" the model, "cp" the maker. */
	public static String getProductData(Context context, String key) {
		if ("td".equals(key)) {
			return Build.MODEL;
		}
		if ("cp".equals(key)) {
			return Build.MANUFACTURER;
		}
		// Any other key gives "", which goes to the server as an empty value.
		return "";
	}

	static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}
