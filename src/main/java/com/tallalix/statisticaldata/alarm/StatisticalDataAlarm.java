package com.tallalix.statisticaldata.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tallalix.statisticaldata.service.StatisticalDataService;

import java.util.Calendar;
import java.util.Random;

/**
 * The statistics upload's alarm: once every few days, at a random moment of the server's time
 * quantum (from startHour to endHour), StatisticalDataService uploads the collected files.
 */
public class StatisticalDataAlarm {
	private final Context context;

	public StatisticalDataAlarm(Context context) {
		this.context = context;
	}

	public void setAlarm(int startHour, int endHour, int days) {
		// The window in minutes, at least 60. Hours 2 to 5 give 180, so the first upload falls
		// between 2:00 and 4:59.
		int span = Math.max(endHour - startHour, 1) * 60;
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, startHour);
		at.set(Calendar.MINUTE, 0);
		at.set(Calendar.SECOND, 0);
		at.add(Calendar.MINUTE, new Random().nextInt(span));
		// A moment already past today moves to tomorrow, so the first firing is never in the past.
		if (at.getTimeInMillis() <= System.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_YEAR, 1);
		}
		// days below 1 count as 1. The repeat is inexact, so the system may shift each firing.
		alarmManager().setInexactRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(),
				Math.max(days, 1) * AlarmManager.INTERVAL_DAY, operation());
	}

	public void cancelAlarm() {
		alarmManager().cancel(operation());
	}

	private AlarmManager alarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * The same intent and request code every time, so cancelAlarm matches the PendingIntent that
	 * setAlarm registered.
	 */
	private PendingIntent operation() {
		Intent intent = new Intent(context, StatisticalDataService.class);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
