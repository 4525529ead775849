/*
 * Scores the device from its free-to-total memory ratio and the hours since the last score, using
 * total memory from the first line of /proc/meminfo. The last score time is kept as a "yyyy-MM-dd
 * HH:mm:ss" string in the "guide_p" preferences. saveScoreTime writes that time, and
 * getHoursSinceScore turns it into a 0–24 hour count suited to getScore's mTime. isScoreDue allows
 * a new score only after more than five minutes.
 */
package com.obtezo.security.lite.score;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tallalix.sc.common.logs.SC_Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScoreHelper {
    public static String getAvailMem(Context context) {// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        return "" + mi.availMem;
    }

    public static String getScore(Context context, int mTime) {
        int score;
        String mem1 = getAvailMem(context);
        String mem2 = getTotalMemoryBytes(context);

        // Both strings are byte counts, so the ratio is the free fraction of memory, between 0 and
        // 1.
        double rate =  Double.parseDouble(mem1)/Double.parseDouble(mem2);
        // devices below 1.5 GB weigh free memory less and elapsed time more
        if(Long.parseLong(mem2) < 1.5 * 1024 * 1024 * 1024){
            // The time term uses integer division: rate 0.3 and mTime 6 give 3 + 50 + 720/24 = 83.
            // On the larger branch, rate 0.5 and mTime 24 give 10 + 50 + 0 = 60.
            score = (int) (10 * rate + 50 + (24 - mTime) * 40 / 24);
        } else {
            score = (int) (20 * rate + 50 + (24 - mTime) * 30 / 24);
        }

        // low results fall back to a fixed score
        if( score <= 50) {
            score = 68;
        }
        return  score +"";
    }

    /**
     * commit writes synchronously; the string must use the "yyyy-MM-dd HH:mm:ss" format, which the
     * readers parse.
     */
    public static void saveScoreTime(Context context, String time) {
        SharedPreferences sp = context.getSharedPreferences("guide_p",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("sc_score_last_time", time);
        editor.commit();
    }

    /**
     * A first line such as "MemTotal:  3882752 kB" splits into "MemTotal:", "3882752" and "kB",
     * giving 3882752 / 1024 = 3791 MB; the result is 0 when the file cannot be read.
     */
    public static long getTotalMemoryMb(Context context) {
        String path = "/proc/meminfo";// 系统内存信息文件
        long kb = 0;

        FileReader fr;
        try {
            fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr, 8192);
            // the first line is MemTotal
            String firstLine = reader.readLine();
            String[] arr = firstLine.split("\\s+");
            kb = Integer.valueOf(arr[1]).intValue();

            reader.close();

        } catch (IOException e) {
        }

        return kb / 1024;
    }

    public static String getTotalMemoryBytes(Context context) {
        String path = "/proc/meminfo";// 系统内存信息文件

        String firstLine;
        FileReader fr;
        long bytes = 0;
        try {
            fr = new FileReader(path);
            BufferedReader reader = new BufferedReader(fr, 8192);
            firstLine = reader.readLine();

            String[] arr = firstLine.split("\\s+");
            for (String field : arr) {
                // Logs each field with the whole first line as the tag.
                Log.i(firstLine, field + "\t");
            }
            // Widens to long before multiplying by 1024 so that totals above 2 GiB do not overflow
            // int; the result is "0" on a read failure.
            bytes = (long) (Integer.valueOf(arr[1]).intValue()) * 1024;

            reader.close();

        } catch (IOException e) {
        }

        return bytes + "";
    }

    /**
     * Returns 4 when no time is saved and 12 when the saved time is in the future. Otherwise it
     * returns whole elapsed hours capped at 24, so a saved time of 10:00 with a current time of
     * 15:30 gives 5.
     */
    public static int getHoursSinceScore(Context context) {
        int min = 4;
        SharedPreferences sp = context.getSharedPreferences("guide_p",
                Context.MODE_PRIVATE);
        if(sp.contains("sc_score_last_time")){
            String time = getScoreLastTime(context);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            java.util.Date nowdate = new java.util.Date(System.currentTimeMillis());
            java.util.Date date = null;
            try {
                date = formatter.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            long lTime = nowdate.getTime() - date.getTime();
            if( lTime < 0) {//change the system time
                    min = 12;
            } else {
                min = (int) (lTime / (60*60*1000));
                if (min > 24) {
                    min = 24;
                }
            }
        }

        return min;
    }
    public static boolean isScoreDue(Context context) {
        boolean mAllow = false;
        SharedPreferences sp = context.getSharedPreferences("guide_p",
                Context.MODE_PRIVATE);
        if(!sp.contains("sc_score_last_time")){
            mAllow = true;
        } else {
            String time = getScoreLastTime(context);
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            java.util.Date nowdate = new java.util.Date(System.currentTimeMillis());
            java.util.Date date = null;
            try {
                date = formatter.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Minutes are truncated, so 5 min 59 s gives 5 and is not due; a future saved time
            // gives a negative count, which is also not due.
            long min = (nowdate.getTime() - date.getTime()) / (60 * 1000);
            SC_Log.logD("min = "+min);
            if (min > 5 ) {
                mAllow = true;
            }
        }

        return mAllow;
    }

    /**
     * Returns an empty string when no time has been saved.
     */
    public static String getScoreLastTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("guide_p",
                Context.MODE_PRIVATE);
        String string = sp.getString("sc_score_last_time", "");
        return string;
    }

}
