package com.tallalix.themeclub.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen resolution that the theme server picks its previews by: "WIDTHxHEIGHT" in pixels,
 * the shorter side first.
 */
public class LCDUtil {

    public static String getLCD(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // A screen 1920 wide and 1080 high in landscape gives "1080x1920", the same as in
        // portrait.
        return Math.min(dm.widthPixels, dm.heightPixels) + "x" + Math.max(dm.widthPixels, dm.heightPixels);
    }
}
