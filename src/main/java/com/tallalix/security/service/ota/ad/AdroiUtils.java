package com.tallalix.security.service.ota.ad;

import android.content.Context;

/** Stand-in for the Adroi ad SDK's check before an app opens: an ad stand-in shows no ad. */
public class AdroiUtils {

	/**
	 * Always returns false, whatever the context, package or interval.
	 */
	public static boolean needShowAD(Context context, String pkg, int intervalMinutes) {
		return false;
	}
}
