package com.obtezo.security.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** PowerActivity's battery listener: takes the new level and power source and refreshes. */
public class BatteryReceiver extends BroadcastReceiver {
    private final PowerActivity activity;

    public BatteryReceiver(PowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other broadcast is ignored.
        if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing or zero scale counts as 100. Division rounds down: level 45 of scale 50 gives
        // 90.
        activity.batteryLevel = level * 100 / (scale > 0 ? scale : 100);
        // 0 means on battery; otherwise it holds the plug type (1 AC, 2 USB, 4 wireless).
        activity.chargeState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        activity.refreshData();
    }
}
