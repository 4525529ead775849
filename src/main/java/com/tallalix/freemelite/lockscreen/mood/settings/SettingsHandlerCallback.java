package com.tallalix.freemelite.lockscreen.mood.settings;

import android.os.Handler;
import android.os.Message;

/**
 * The settings screen's handler callback; the screen posts no messages of its own.
 */
class SettingsHandlerCallback implements Handler.Callback {
    private final SettingsActivity activity;

    SettingsHandlerCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false hands every message on to the Handler's own handleMessage.
        return false;
    }
}
