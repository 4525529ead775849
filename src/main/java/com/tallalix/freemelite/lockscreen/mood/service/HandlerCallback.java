package com.tallalix.freemelite.lockscreen.mood.service;

import android.os.Handler;
import android.os.Message;

/**
 * The service's handler callback; the service posts no messages of its own.
 */
class HandlerCallback implements Handler.Callback {
    private final LockscreenService service;

    HandlerCallback(LockscreenService service) {
        this.service = service;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
