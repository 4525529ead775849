package com.tallalix.sc.network.monitor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The traffic counters (TrafficStats' totals) as last counted, for mobile data and Wi-Fi: the
 * next reading minus these is the traffic to add.
 */
public class NWM_TrafficUtils {

    /**
     * One private file holds both counters. commit() writes synchronously, so the new baseline is
     * stored before the next reading is taken.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("nwm_traffic_counters", Context.MODE_PRIVATE);
    }

    public static long getCurrentMobileValue(Context context) {
        // Gives 0 before the first reading, so the first difference is the whole counter total.
        return prefs(context).getLong("mobile", 0L);
    }

    public static void setCurrentMobileValue(Context context, long value) {
        prefs(context).edit().putLong("mobile", value).commit();
    }

    public static long getCurrentWlanValue(Context context) {
        return prefs(context).getLong("wlan", 0L);
    }

    public static void setCurrentWlanValue(Context context, long value) {
        prefs(context).edit().putLong("wlan", value).commit();
    }
}
