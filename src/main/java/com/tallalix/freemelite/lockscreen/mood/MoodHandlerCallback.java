package com.tallalix.freemelite.lockscreen.mood;

import android.os.Handler;
import android.os.Message;

/**
 * The lock screen activity's handler callback; the activity posts no messages of its own, so
 * every message is left to the handler.
 */
class MoodHandlerCallback implements Handler.Callback {
    private final LockscreenActivity activity;

    MoodHandlerCallback(LockscreenActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning false sends every message on to the Handler's own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
