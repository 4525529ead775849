package com.tallalix.util;

import android.os.Build;

/**
 * Checks of the maker of the device.
 */
public class BuildModelUtil {
    public static boolean isVivo() {
        // Case-blind substring match, so any maker name containing vivo counts.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("vivo");
    }
}
