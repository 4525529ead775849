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
}
