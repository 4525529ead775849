package com.obtezo.security.power;

import android.os.Handler;
import android.os.Message;

/**
 * Steps PowerActivity's battery bar and time digits one unit toward the battery level and the
 * time left (message: what = level shown, arg1 = hours shown, arg2 = minutes shown).
 */
public class ProgressHandler extends Handler {
    private final PowerActivity activity;

    public ProgressHandler(PowerActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves one unit toward the target and holds once equal, e.g. step(40, 43) is 41 and step(43,
     * 43) is 43.
     */
    private static int step(int from, int to) {
        return from < to ? from + 1 : (from > to ? from - 1 : from);
    }

    @Override
    public void handleMessage(Message msg) {
        activity.displayLevel = step(msg.what, activity.batteryLevel);
        activity.leftDigits = step(msg.arg1, activity.hoursLeft);
        activity.rightDigits = step(msg.arg2, activity.minutesLeft);
        // Redraws only after all three values have stepped.
        activity.updateBatteryBar();
    }
}
