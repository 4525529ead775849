package com.tallalix.freemelite.lockscreen.mood.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * The battery, SIM and screen broadcasts that the lock screen shows or acts on.
 */
class ControlBroadcastReceiver extends BroadcastReceiver {
    private final LockscreenControlView view;

    ControlBroadcastReceiver(LockscreenControlView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // Missing extras fall back to unknown status, unplugged, level 0 and scale 100.
            view.mBatteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            view.mBatteryPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            view.mBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Level over scale gives the charge, so 45 of 100 is 45%.
            view.mBatteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            view.updatePluginState();
        } else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
            // The SIM change is handled as message 1 on the view's handler rather than here.
            view.mHandler.sendEmptyMessage(1);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            view.onScreenTurnedOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            view.onScreenTurnedOff();
        }
    }
}
