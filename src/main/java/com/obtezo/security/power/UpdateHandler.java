package com.obtezo.security.power;

import android.os.Handler;
import android.os.Message;

/** PowerActivity.updateHandler: the charging state changed; shows it again. */
public class UpdateHandler extends Handler {
    private final PowerActivity activity;

    public UpdateHandler(PowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateChargingViews();
    }
}
