package com.tallalix.security.service.ota.log;

import android.util.Log;

public class OtaLog {
    /**
     * Logging is off unless the tag's level has been set to DEBUG or lower, for example through a
     * system property.
     */
    private static boolean getDebug(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }

    /**
     * All messages use the fixed "ota3.0" tag.
     */
    public static void i(String msg) {
        if (getDebug("ota3.0"))
            Log.i("ota3.0", msg);
    }

    public static void logI(String tag, String msg) {
        if (getDebug(tag))
            Log.i(tag, msg);
    }
}
