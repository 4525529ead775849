package com.obtezo.security.network;

import android.content.Context;
import android.content.SharedPreferences;

import android.content.pm.PackageInfo;
import android.net.TrafficStats;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.tallalix.sc.network.monitor.core.NWM_MonitorNotication;
import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_SimInfoUtils;
import com.tallalix.sc.network.monitor.utils.NWM_TrafficUtils;
import com.tallalix.sc.network.monitor.utils.NWM_Utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import java.text.DecimalFormat;

/** The traffic screens' helpers. */
public class NetworkUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("network_settings", Context.MODE_PRIVATE);
    }

    /** The SIM cards' settings: the first card's then the second's, as the monitor keeps them. */
    public static String getSimSettings(Context context) {
        // The two texts are joined with nothing between them. getValue on the result finds a key
        // in the first card's part before the second's.
        return NWM_Utils.getSim1ConfigInfo(context) + NWM_Utils.getSim2ConfigInfo(context);
    }

    public static void saveBootTime(Context context, long time) {
        // commit writes at once and blocks until the preferences are on disk.
        prefs(context).edit().putLong("boot_time", time).commit();
    }


    /** When the SIM cards were last checked; -1 until they are checked after boot. */
    public static void saveSimStamp(Context context, long stamp) {
        prefs(context).edit().putLong("sim_stamp", stamp).commit();
    }


    /** A traffic amount in bytes as text: "512 B", "12.5 KB", "3.27 MB", "1.02 GB". */
    public static String format(long bytes) {
        // "0.##" keeps up to two decimals and drops trailing zeros: 1536 gives "1.5 KB", 2048
        // gives "2 KB". The decimal sign follows the default locale.
        DecimalFormat df = new DecimalFormat("0.##");
        // Negative amounts also land here, as "-5 B".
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
        // A null or missing text reads as 0, the same as an absent key.
        if (settings == null) {
            return 0;
        }
        // The key is matched as plain text at its first place, so it must not be the tail of
        // another key in the same text.
        int start = settings.indexOf(key);
        if (start < 0) {
            return 0;
        }
        start += key.length();
        // The value runs to the next space, or to the end when no space follows. With "a:5 b:7 ",
        // key "b:" gives 7. An empty or non-numeric value gives 0.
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
        // Only the first occurrence of the key is replaced.
        int start = settings.indexOf(key);
        if (start < 0) {
            // A new pair is appended with a trailing space. The text should already end with a
            // space so the pairs stay apart.
            return settings + key + value + " ";
        }
        int end = settings.indexOf(' ', start);
        // Everything from the key up to the next space is swapped: "a:5 b:7 " with a:9 gives "a:9
        // b:7 ".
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

    /** The traffic screens over which the float view counts as covered. */
    public static final String[] filterClassNames = { "NWM_MainActivity", "NWM_DetailActivity" };

    public static long readLong(String data, String key) {
        return getValue(data, key);
    }

    public static String writeLong(String data, String key, long value) {
        return putValue(data, key, value);
    }



    /** A traffic amount as its number and its unit: {"3.27", "MB"}. */
    public static String[] formatSize(long bytes) {
        // format always puts exactly one space between number and unit, so this gives two parts.
        return format(bytes).split(" ");
    }

    public static String formatAmount(String[] size) {
        // Number and unit are joined with no space: {"3.27", "MB"} gives "3.27MB".
        return size[0] + size[1];
    }

    /** All traffic since boot, mobile and Wi-Fi, in bytes. */
    public static long getTrafficTotal() {
        // Each counter is TrafficStats.UNSUPPORTED (-1) on devices that don't count.
        return TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
    }


    public static long getWlanBytes() {
        return NWM_Utils.readCurWlanData(null);
    }

    /** The subscription that carries mobile data. */
    public static long getDataSubId(Context context) {
        // The context is not read. The int subscription id is widened to long.
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    /** The SIM slot (0, 1) of a subscription, -1 without one. */
    public static int getSlotId(Context context, long subId) {
        try {
            SubscriptionManager sm = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // The id is narrowed back to int for the lookup.
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfo((int) subId);
            return info == null ? -1 : info.getSimSlotIndex();
        } catch (Exception e) {
            return -1;
        }
    }





    public static String getSim0Extra(Context context) {
        return prefs(context).getString("sim0_extra", "");
    }

    public static String getSim1Extra(Context context) {
        return prefs(context).getString("sim1_extra", "");
    }

    public static String getUsageExtra(Context context) {
        return prefs(context).getString("usage_extra", "");
    }














    public static void saveMonthDetail(Context context, String detail) {
        prefs(context).edit().putString("month_detail", detail).commit();
    }


    /**
     * The per-uid traffic: the rows of the kernel's per-uid table joined by ",", or else
     * "uid rx tx" of each installed app that TrafficStats counts.
     */
    public static String readUidStats(Context context) {
        StringBuilder sb = new StringBuilder();
        if (NWM_Utils.getAndroidSupportXtQtaguid()) {
            try {
                // Every line of the file is kept in file order, joined by ",".
                BufferedReader reader = new BufferedReader(new FileReader("/proc/net/xt_qtaguid/stats"));
                for (String line; (line = reader.readLine()) != null; ) {
                    sb.append(sb.length() == 0 ? "" : ",").append(line);
                }
                reader.close();
            } catch (IOException e) {
                // A read error gives "" rather than the rows read so far.
                return "";
            }
            return sb.toString();
        }
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Packages without application info get uid -1 and are left out below.
            int uid = info.applicationInfo == null ? -1 : info.applicationInfo.uid;
            long rx = TrafficStats.getUidRxBytes(uid);
            long tx = TrafficStats.getUidTxBytes(uid);
            // Uids that TrafficStats doesn't count report -1 and are skipped. Packages sharing a
            // uid each add a row, so a uid can repeat.
            if (uid >= 0 && rx >= 0 && tx >= 0) {
                sb.append(sb.length() == 0 ? "" : ",").append(uid + " " + rx + " " + tx);
            }
        }
        return sb.toString();
    }

    public static String getAppName(Context context, String uid, java.util.List<PackageInfo> packages) {
        // The uid text must be a decimal int, or parseInt throws.
        return NWM_PhoneInfoUtils.getNameByUid(context, Integer.parseInt(uid));
    }

    /** The bytes of a per-app detail "name:app,rx,tx,sim1,sim0|...": the sum of rx and tx. */
    public static long sumUidDetail(String detail) {
        long sum = 0;
        // Entries are split at "|" or a space. A null detail sums to 0.
        for (String entry : detail == null ? new String[0] : detail.split("[| ]")) {
            String[] fields = entry.split(",");
            // Only five-field entries count. Fields 1 and 2 are added, so
            // "x:a,10,20,0,0|y:b,5,5,0,0" gives 40. A non-numeric rx or tx throws.
            if (fields.length == 5) {
                sum += Long.parseLong(fields[1]) + Long.parseLong(fields[2]);
            }
        }
        return sum;
    }




    /** When the boot and SIM check last ran (saveBootTime). */
    public static long getLastUpdateTime(Context context) {
        // 0 until saveBootTime has run.
        return prefs(context).getLong("boot_time", 0);
    }

    public static void setBootFlag(Context context, boolean boot) {
        prefs(context).edit().putBoolean("boot_flag", boot).commit();
    }

    /**
     * The float view's display flags, "a b c": 0 shows it at all, 1 only over the launcher,
     * 2 a network is up.
     */
    public static String getDisplaySetting(Context context) {
        // By default all three flags are on.
        return prefs(context).getString("display_setting", "1 1 1");
    }

    public static void saveDisplaySetting(Context context, String setting) {
        prefs(context).edit().putString("display_setting", setting).commit();
    }

    public static int[] parseDisplaySetting(String setting) {
        // The setting must not be null.
        String[] flags = setting.split(" ");
        int[] values = new int[3];
        for (int i = 0; i < values.length && i < flags.length; i++) {
            // Anything but "1" reads as 0. Missing flags stay 0 and extra ones are ignored: "1 0"
            // gives {1, 0, 0}.
            values[i] = "1".equals(flags[i]) ? 1 : 0;
        }
        return values;
    }

    public static String setDisplayFlag(String setting, int index, boolean on) {
        int[] values = parseDisplaySetting(setting);
        // Index must be 0 to 2. All three flags are written back as 0 or 1.
        values[index] = on ? 1 : 0;
        return values[0] + " " + values[1] + " " + values[2];
    }

    /** The float view's switches of the real-time screen are its display flags 0 and 1. */
    public static String getRealTimeSettings(Context context) {
        // This shares the display_setting key, so the real-time switches and the float view's
        // flags always change together.
        return getDisplaySetting(context);
    }

    public static void saveRealTimeSettings(Context context, String setting) {
        saveDisplaySetting(context, setting);
    }

    public static int[] parseSwitchStates(String setting) {
        return parseDisplaySetting(setting);
    }

    public static String setSwitchState(String setting, int index, boolean on) {
        return setDisplayFlag(setting, index, on);
    }

    /** The data SIM's usage of the day, of the month and its monthly plan. */
    public static void setDayUsage(Context context, int bytes) {
        saveDataSimValue(context, "mobile_day_used:", bytes);
    }

    public static void setMonthUsage(Context context, long bytes) {
        saveDataSimValue(context, "mobile_month_used:", bytes);
    }

    public static void setSuiteUsage(Context context, int bytes) {
        saveDataSimValue(context, "suite_month:", bytes);
    }

    private static void saveDataSimValue(Context context, String key, long value) {
        // Values go to the card in the data subscription's slot.
        int slot = getSlotId(context, getDataSubId(context));
        // Slot 0 maps to the first card's text, slot 1 to the second's. With no slot (-1), nothing
        // is saved.
        if (slot == 0) {
            NWM_Utils.setSim1ConfigInfo(context, putValue(NWM_Utils.getSim1ConfigInfo(context), key, value));
        } else if (slot == 1) {
            NWM_Utils.setSim2ConfigInfo(context, putValue(NWM_Utils.getSim2ConfigInfo(context), key, value));
        }
    }



}
