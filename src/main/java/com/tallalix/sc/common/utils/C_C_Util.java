package com.tallalix.sc.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.UUID;

/**
 * Common checks of the security centre: API levels, package lookup, device id, double clicks.
 */
public class C_C_Util {

	/** Clicks closer together than this count as one. */
	private static final long FAST_CLICK_MS = 500;

	private static long lastClickTime = 0;

	public static boolean isAndroidSDK_api_19_plus() {
		return Build.VERSION.SDK_INT >= 19;
	}

	public static boolean isAndroidSdk_api_21_plus() {
		return Build.VERSION.SDK_INT >= 21;
	}

	public static boolean isAndroidSdk_api_22_plus() {
		return Build.VERSION.SDK_INT >= 22;
	}

	public static boolean isAndroidSdk_api_23_plus() {
		return Build.VERSION.SDK_INT >= 23;
	}

	/** True when this click follows the last one too closely. */
	public static synchronized boolean isFastMultipleClick() {
		long now = SystemClock.elapsedRealtime();
		// The first click is never fast. Clicks at 1000 and 1300 ms are 300 < 500 apart, so the
		// second counts as fast.
		boolean fast = lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS;
		// Updated even on a fast click, so clicks 400 ms apart keep being rejected.
		lastClickTime = now;
		return fast;
	}

	/** The package's info, or null when it isn't installed. */
	public static PackageInfo GetAppPackageInfo(String packageName, PackageManager pm) {
		try {
			return pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A stable id of this device, made from its ANDROID_ID. */
	public static String getDeviceUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			// Fallback when ANDROID_ID is absent, still fixed for the device.
			androidId = Build.SERIAL + Build.MODEL;
		}
		// nameUUIDFromBytes is a name-based (MD5) UUID, so the same input always gives the same
		// id.
		return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
	}

	/** Whether the app may switch mobile data itself (else the user is asked to). */
	public static boolean isJudgeChangeNetWorkPermission(Context context) {
		// checkCallingOrSelf also checks the caller when this runs inside a binder call.
		return context.checkCallingOrSelfPermission("android.permission.MODIFY_PHONE_STATE")
				== PackageManager.PERMISSION_GRANTED;
	}

	/** Whether the phone has finished its first-boot setup. */
	public static boolean systemFirstInitOK(Context context) {
		// Defaults to 1, so a missing setting counts as set up.
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1) != 0;
	}
}
