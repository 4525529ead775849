package com.tallalix.freemelite.lockscreen.mood.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 shows the packs of a download under way and starts the progress refresh; message 2
 * refreshes the progress bar every half second while the download runs.
 */
class UpdateHandler extends Handler {
    private final UpdateMainActivity activity;

    UpdateHandler(UpdateMainActivity activity) {
        // Bound to the main looper, so the views change on the UI thread whichever thread builds
        // the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.zipList == null) {
            return;
        }
        if (msg.what == 1) {
            activity.populateUpdateList();
            sendEmptyMessage(2);
        } else if (msg.what == 2 && activity.state == UpdateState.UPDATING) {
            // The cast drops the fraction, so 42.9 shows as 42.
            activity.progressBar.setProgress((int) activity.downloader.getProgress());
            sendEmptyMessageDelayed(2, 500);
        }
    }
}
