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

    /** The number stored under a key in a settings text of "key:value " pairs; 0 without it. */
    public static long getValue(String settings, String key) {
        if (settings == null) {
            return 0;
        }
        int start = settings.indexOf(key);
        if (start < 0) {
            return 0;
        }
        start += key.length();
        int end = settings.indexOf(' ', start);
        try {
            return Long.parseLong(settings.substring(start, end < 0 ? settings.length() : end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The settings text with the key's value replaced, or the pair added. */
    public static String putValue(String settings, String key, long value) {
        if (settings == null) {
            settings = "";
        }
        int start = settings.indexOf(key);
        if (start < 0) {
            return settings + key + value + " ";
        }
        int end = settings.indexOf(' ', start);
        return settings.substring(0, start) + key + value + (end < 0 ? " " : settings.substring(end));
    }

    public static String putValue(String settings, String key, int value) {
        return putValue(settings, key, (long) value);
    }

    /** The automatic data switch-off of the first card: "auto_close:1 auto_close_frequency:0 ". */
    public static String getFirstSimAutoClose(Context context) {
        return prefs(context).getString("sim1_auto_close", "");
    }

    public static void saveFirstSimAutoClose(Context context, String settings) {
        prefs(context).edit().putString("sim1_auto_close", settings).commit();
    }

    public static String getSecondSimAutoClose(Context context) {
        return prefs(context).getString("sim2_auto_close", "");
    }

    public static void saveSecondSimAutoClose(Context context, String settings) {
        prefs(context).edit().putString("sim2_auto_close", settings).commit();
    }
}
