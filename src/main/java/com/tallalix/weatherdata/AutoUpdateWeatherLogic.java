package com.tallalix.weatherdata;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.tallalix.freemelite.settings.WeatherSettingsActivity;

/**
 * The automatic weather update that WeatherSettingsActivity switches: whether it is on (the
 * screen's auto_update setting) and the repeating update request it cancels when turned off.
 */
public class AutoUpdateWeatherLogic {
    private final Context mContext;

    public AutoUpdateWeatherLogic(Context context) {
        mContext = context;
    }

    public boolean isAutoUpdate() {
        // Off when the setting has never been saved.
        return PreferenceManager.getDefaultSharedPreferences(mContext)
                .getBoolean(WeatherSettingsActivity.KEY_UPDATE_AUTO, false);
    }

    /**
     * Must match the PendingIntent the alarm was set with (same service, action and request code
     * 0), or cancel finds nothing. Extras are not part of that match.
     */
    private PendingIntent getUpdatePendingIntent() {
        Intent intent = new Intent(mContext, WeatherUpdateService.class);
        intent.setAction(WeatherUtils.WIDGET_UPDATE_WEARHER_CITY);
        intent.putExtra("isAutoUpdate", true);
        // Android 12 and later require a mutability flag on every PendingIntent.
        return PendingIntent.getService(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void cancelRegistedPendingIntent() {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getUpdatePendingIntent());
    }
}
