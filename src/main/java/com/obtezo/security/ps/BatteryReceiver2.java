package com.obtezo.security.ps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** PowerSaving_MainActivity's battery listener: level, battery picture and charging look. */
public class BatteryReceiver2 extends BroadcastReceiver {
    private final PowerSaving_MainActivity activity;

    public BatteryReceiver2(PowerSaving_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Same guard as BatteryReceiver: 45 on scale 50 gives 90, and a scale of 0 falls back to
        // 100.
        int percent = level * 100 / (scale > 0 ? scale : 100);
        boolean charging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        // The width is stored before it is applied; the theme and level text follow.
        activity.iconWidth = activity.percentToWidth(percent);
        activity.applyIconWidth();
        activity.applyTheme(charging);
        activity.updateLevel(percent, percent, charging);
    }
}
