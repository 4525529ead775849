package com.obtezo.security.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import java.text.DecimalFormat;

/** The traffic screens' helpers. */
public class NetworkUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("network_settings", Context.MODE_PRIVATE);
    }

    /** The SIM cards' settings: the first card's then the second's, as the monitor keeps them. */
    public static String getSimSettings(Context context) {
        return NWM_Utils.getSim1ConfigInfo(context) + NWM_Utils.getSim2ConfigInfo(context);
    }

    public static void saveBootTime(Context context, long time) {
        prefs(context).edit().putLong("boot_time", time).commit();
    }


    /** When the SIM cards were last checked; -1 until they are checked after boot. */
    public static void saveSimStamp(Context context, long stamp) {
        prefs(context).edit().putLong("sim_stamp", stamp).commit();
    }


    /** A traffic amount in bytes as text: "512 B", "12.5 KB", "3.27 MB", "1.02 GB". */
    public static String format(long bytes) {
        DecimalFormat df = new DecimalFormat("0.##");
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + " KB";
        }
        if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + " MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + " GB";
    }
}
