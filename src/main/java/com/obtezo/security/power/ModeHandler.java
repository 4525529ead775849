package com.obtezo.security.power;

import android.os.Handler;
import android.os.Message;

/** PowerModeActivity's handler: any message refreshes the modes' summaries. */
public class ModeHandler extends Handler {
    private final PowerModeActivity activity;

    public ModeHandler(PowerModeActivity activity) {
        // No looper is given, so it binds to the creating thread, which must have one.
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshAll();
    }
}
