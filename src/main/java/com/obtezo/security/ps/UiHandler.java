package com.obtezo.security.ps;

import android.os.Handler;
import android.os.Message;

/** While charging, fills PowerSaving_MainActivity's battery picture 5% a step, then starts over. */
public class UiHandler extends Handler {
    private final PowerSaving_MainActivity activity;

    public UiHandler(PowerSaving_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int width = activity.widthToPercent(activity.iconWidth);
        // Past the screen width, the picture starts over at the width of 5%.
        if (width > activity.screenWidth) {
            width = activity.percentToWidth(5);
        }
        activity.iconWidth = width;
        activity.applyIconWidth();
    }
}
