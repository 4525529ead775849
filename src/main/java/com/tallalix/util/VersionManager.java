package com.tallalix.util;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public class VersionManager {
    public static boolean isKitkatOrLater() {
        // True on API 19 and above, false on earlier releases.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
