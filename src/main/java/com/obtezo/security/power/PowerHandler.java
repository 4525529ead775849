package com.obtezo.security.power;

import android.os.Handler;
import android.os.Message;

/** PowerMultiTimeActivity.updateHandler: reads the battery again and refreshes the times. */
public class PowerHandler extends Handler {
    private final PowerMultiTimeActivity activity;

    public PowerHandler(PowerMultiTimeActivity activity) {
        // No looper is given, so it binds to the creating thread, which must have one.
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loadBatteryInfo();
    }
}
