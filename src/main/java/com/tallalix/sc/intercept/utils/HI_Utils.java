package com.tallalix.sc.intercept.utils;

import android.util.Log;

/** Log of the harassment-intercept part. */
public class HI_Utils {
    /**
     * All messages of this part share one tag for filtering logcat.
     */
    static final String TAG = "HarassmentIntercept";

    public static void Logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void Logi(String msg) {
        Log.i(TAG, msg);
    }

    public static void Loge(String msg) {
        Log.e(TAG, msg);
    }
}
