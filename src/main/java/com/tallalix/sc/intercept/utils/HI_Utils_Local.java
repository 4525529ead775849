/*
 * Date, time and service-status helpers for the interception screens. toFormatDateTime picks the
 * getTime output, a localized "yesterday" string or the getDate output by comparing a timestamp
 * with the current local day.
 */
package com.tallalix.sc.intercept.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.tallalix.sc.intercept.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class HI_Utils_Local {
    public static String TAG = "HarassmentIntercept";

    public static void CheckServiceIsRunning(Context context) {
    }

    /**
     * Formats as month/day in the default time zone without the year, so the same day in different
     * years gives equal strings.
     */
    public static String getDate(long resultDate) {
        String resultDate_str = new SimpleDateFormat("MM/dd").format(new Date(resultDate));
        HI_Utils.Logi("--HI_Utils--resultDate ==" + resultDate_str);
        return resultDate_str;
    }

    public static String getTime(long resultTime) {
        String resultTime_str = new SimpleDateFormat("HH:mm").format(new Date(resultTime));
        HI_Utils.Logi("--HI_Utils--resultTime ==" + resultTime_str);
        return resultTime_str;
    }

    /**
     * Only the first 30 running services returned are checked, matched on the exact class name.
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    isRunning = true;
                    break;
                }
            }
        } else {
            isRunning = false;
        }
        return isRunning;
    }

    /**
     * Example: at 10:00 local time, a date from 20:00 the day before has a different MM/dd, and 14
     * h minus the 10 h since midnight leaves 4 h, which is under a day and gives "yesterday"; a
     * date on the same MM/dd gives its HH:mm.
     */
    public static String toFormatDateTime(long date, Context context) {
        String time = "";
        long allTime = System.currentTimeMillis();
        // Milliseconds since local midnight in the default time zone.
        long currentTime = (allTime + TimeZone.getDefault().getOffset(allTime)) % 86400000L;
        // Time from the date back to local midnight today; under 86400000 means it is within the
        // previous local day.
        long oneDayAgo = allTime - date - currentTime;
        String currentTime_temp = getDate(allTime);
        String date_temp = getDate(date);

        HI_Utils.Logi("---toFormatDateTime------duration==" + oneDayAgo + "--hour==" + currentTime + "---oneDay ago==" + oneDayAgo);
        if (currentTime_temp.equals(date_temp)) {
            time = getTime(date);
        } else {
            if (oneDayAgo < 86400000L) {
                time = context.getResources().getString(R.string.hi_yesterday);
            } else {
                time = getDate(date);

            }
        }
        return time;
    }


}
