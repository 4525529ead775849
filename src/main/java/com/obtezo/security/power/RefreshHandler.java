package com.obtezo.security.power;

import android.os.Handler;
import android.os.Message;

/** PowerActivity.refreshHandler: recomputes the times left. */
public class RefreshHandler extends Handler {
    private final PowerActivity activity;

    public RefreshHandler(PowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message triggers a refresh; what, arg1 and arg2 are ignored.
        activity.refreshData();
    }
}
