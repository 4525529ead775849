package com.tallalix.harassmentintercept;

import android.os.Handler;
import android.os.Message;

/** Message 41 (sent after a refresh) hides the loading dialog. */
class CallHistoryHandler extends Handler {
    private final HI_PhoneCallHistoryActivity activity;

    /**
     * The handler is bound to the looper of the thread that creates it.
     */
    CallHistoryHandler(HI_PhoneCallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other messages are ignored.
        if (msg.what == 41) {
            activity.hideLoading();
        }
    }
}
