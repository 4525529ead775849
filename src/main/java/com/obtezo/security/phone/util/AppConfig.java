package com.obtezo.security.phone.util;

import android.content.Context;
import android.util.Log;

import com.tallalix.sc.call.phone.mark.utils.CPM_Util;

/**
 * The call-mark settings and helpers under the names the obtezo receivers call; they are kept in
 * CPM_Util's "phonenum_shared" preferences, where the call-mark receiver reads them.
 */
public class AppConfig {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static boolean getBoolean(String key, Context context) {
        return CPM_Util.getBooleanSharePreference(key, context);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        CPM_Util.setBooleanSharedPreference(key, value, context);
    }

    /** Whether the floating window service runs. */
    public static boolean isServiceRunning(Context context) {
        return CPM_Util.isWorked(context);
    }

    public static int getInt(String key, Context context) {
        return CPM_Util.getIntSharedPreference(key, context);
    }

    /** Whether the setting holds a value (a version number other than 0). */
    public static boolean getFlag(String key, Context context) {
        return CPM_Util.getIntSharedPreference(key, context) != 0;
    }

    /** Whether the number database file is there (in CPM_Util's databases folder). */
    public static boolean fileExists(String name, Context context) {
        return CPM_Util.existDB(name, context);
    }

    public static long getFileSize(String name, Context context) {
        return CPM_Util.sizeDB(name, context);
    }
}
