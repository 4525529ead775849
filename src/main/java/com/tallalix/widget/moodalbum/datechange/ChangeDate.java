package com.tallalix.widget.moodalbum.datechange;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * The alarm at the start of each day: it broadcasts com.internal.launcher.action.DAY_CHANGED,
 * on which the mood album shows the new date.
 */
public class ChangeDate {
    /**
     * Sent only to this app's own package (see dayChanged), so other apps do not receive it.
     */
    public static final String ACTION_DAY_CHANGED = "com.internal.launcher.action.DAY_CHANGED";
    private static ChangeDate sInstance;

    public static synchronized ChangeDate getInstance() {
        if (sInstance == null) {
            sInstance = new ChangeDate();
        }
        return sInstance;
    }

    /**
     * Set and cancel both build this same intent with request code 0, so cancel finds the alarm
     * that set placed.
     */
    private PendingIntent dayChanged(Context context) {
        Intent intent = new Intent(ACTION_DAY_CHANGED).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public void setDayChangeAlarm(Context context) {
        Calendar midnight = Calendar.getInstance();
        // The next local midnight, e.g. 15:20 on one day gives 00:00:00.000 of the next.
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake a sleeping device; the alarm fires on its next wake. It then repeats
        // every 24 hours.
        am.setRepeating(AlarmManager.RTC, midnight.getTimeInMillis(), AlarmManager.INTERVAL_DAY, dayChanged(context));
    }

    public void cancelDayChangeAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(dayChanged(context));
    }
}
