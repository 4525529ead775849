/*
 * Static helpers around the preferences file "CT_Clean_Task" that store values by key, plus a
 * version number kept as a string in "C_Server_Config_From_Net". It also reads system properties
 * by reflection and finds the foreground package, through usage events from API 21 on and the
 * running task list before that. No state is held beyond the preference files.
 */
package com.tallalix.sc.common.db.cleantask;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tallalix.sc.common.logs.CT_Log;
import com.tallalix.sc.common.utils.C_C_Util;

import java.util.Calendar;
import java.util.List;

public class CT_SaveUtils {
    /**
     * Public and not final, so any code can change which file every helper here reads and writes.
     */
    public static String SHAREFILE = "CT_Clean_Task";

    public static final String CT_STATUS = "status";
    public static final String CT_VERSION = "version";
    public static final String CT_RATE = "rate";
    public static final String CT_VISiBLE_APP = "visible_app";

    /**
     * Preference key in "C_Server_Config_From_Net" under which the version is stored as a string.
     */
    private static final String version_key = "ZYSE030501V";

    /**
     * Opens the same file in MODE_PRIVATE, unlike the other helpers here, so it may return a value
     * cached before another process wrote to it.
     */
    public static String getCTKillNum(Context context, String default_value) {
        SharedPreferences s_preferences = context.getApplicationContext().getSharedPreferences(SHAREFILE,
                Context.MODE_PRIVATE);
        return s_preferences.getString("ct_kill_pro_num", default_value);
    }

    /**
     * Returns null when the class is missing; judge_platform then fails on the null and returns
     * null.
     */
    private static Class getClass(String name) {
        Class clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    public static String getServerDataStr(Context context, String key) {
        return getSharedPreferencesString(context, key, null);
    }

    /**
     * Returns 0 when the key is absent, which callers cannot tell apart from a stored 0.
     */
    public static int getServerInteger(Context context, String key) {
        return getShpfInt(context, key, 0);
    }

    private static String getSharedPreferencesString(Context context, String key, String default_value) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(SHAREFILE,
                Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getString(key, default_value);
    }

    private static int getShpfInt(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(SHAREFILE,
                Context.MODE_MULTI_PROCESS);
        return sharedPreferences.getInt(key, value);
    }

    /**
     * The default is turned into a string and parsed back, so it is returned as is when no version
     * is stored; a stored non-numeric string throws NumberFormatException.
     */
    public static int getShpfIntVersion(Context context, int value) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(
                "C_Server_Config_From_Net", Context.MODE_MULTI_PROCESS);
        return Integer.valueOf(sharedPreferences.getString(version_key, String.valueOf(value)));
    }

    /**
     * On API 21 and above, the top package is the last one moved to the foreground in the past
     * day's usage events. Below that, it comes from the first running task.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTopPackageName(Context context) {
        String topPackageName = "";
        if (C_C_Util.isAndroidSdk_api_21_plus()) {
            topPackageName = getTopPackageNameFor21(context);
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
            // Left as the empty string when no task is reported.
            if (task != null && task.size() > 0) {
                topPackageName = task.get(0).topActivity.getPackageName();
            }
        }
        CT_Log.logD("topPackageName=" + topPackageName);
        return topPackageName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTopPackageNameFor21(Context context) {
        String topPackageName = "";
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar c = Calendar.getInstance();
        long endTimes = c.getTimeInMillis();
        // The window is the last 24 hours: 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits
        // in an int before the long subtraction.
        long beginTimes = c.getTimeInMillis() - 24 * 60 * 60 * 1000;
        UsageEvents events = mUsageStatsManager.queryEvents(beginTimes, endTimes);
        // Events come in time order, so each MOVE_TO_FOREGROUND overwrites the last and the final
        // one wins; with none in the window the result is "".
        while (events.hasNextEvent()) {
            UsageEvents.Event event = new UsageEvents.Event();
            events.getNextEvent(event);
            if (event != null && event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                topPackageName = event.getPackageName();
            }
        }
        return topPackageName;
    }

    /**
     * Returns the property's value or def, and null when reflection fails in any way.
     */
    public static String judge_platform(String key, String def) {
        // 初始化返回的对象为null
        String returnStr = null;
        // 得到SystemProperties的Class
        Class SystemProperties = getClass("android.os.SystemProperties");
        try {
            // invoke takes null as the receiver because SystemProperties.get is static.
            Object result = SystemProperties.getDeclaredMethod("get", String.class, String.class).invoke(null, key,
                    def);
            returnStr = result != null ? result.toString() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Despite its parameter name, the value passed is always stored under "ct_kill_pro_num".
     */
    public static void setCTKillNum(Context context, String default_value) {
        SharedPreferences s_preferences = context.getApplicationContext().getSharedPreferences(SHAREFILE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor s_editor = s_preferences.edit();
        s_editor.putString("ct_kill_pro_num", default_value);
        s_editor.commit();
    }

    /**
     * Both setters commit synchronously, so the value is on disk before they return.
     */
    public static void setServerDataStr(Context context, String key, String data) {
        setSharedPreferences(context, key, data);
    }

    public static void setServerInteger(Context context, String key, int data) {
        setShpf(context, key, data);
    }

    private static void setSharedPreferences(Context context, String key, String data) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(SHAREFILE,
                Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString(key, data);
        mEditor.commit();
    }

    private static void setShpf(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(SHAREFILE,
                Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    /**
     * Stores the number as a string, matching what getShpfIntVersion parses.
     */
    public static void setShpfVersion(Context context, int value) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(
                "C_Server_Config_From_Net", Context.MODE_MULTI_PROCESS);
        final SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putString(version_key, String.valueOf(value));
        mEditor.commit();
    }
}
