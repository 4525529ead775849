package com.obtezo.security.ps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.obtezo.security.power.PowerUtils;

/** PowerSaving_ExpectUseTime's battery listener: the times follow the level. */
public class BatteryReceiver extends BroadcastReceiver {
    private final PowerSaving_ExpectUseTime activity;

    public BatteryReceiver(PowerSaving_ExpectUseTime activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing level counts as 0. A scale of 0 or less falls back to 100, which avoids a
        // division by zero.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level 45 on scale 50 gives 90; integer division rounds down.
        activity.batteryPercent = level * 100 / (scale > 0 ? scale : 100);
        // A plugged value of 0 means on battery. usageHours must be set before the rows are
        // rebuilt from it.
        activity.usageHours = PowerUtils.estimateHours(activity.batteryPercent,
                intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0), context);
        activity.refreshItems(activity.usageHours);
    }
}
