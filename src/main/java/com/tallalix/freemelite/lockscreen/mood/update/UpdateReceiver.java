package com.tallalix.freemelite.lockscreen.mood.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallalix.freemelite.lockscreen.mood.Strings;

/**
 * Follows the service's download: progress, unpacking, success and failure.
 */
class UpdateReceiver extends BroadcastReceiver {
    private final UpdateMainActivity activity;

    UpdateReceiver(UpdateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.tallalix.moodlockscreen.action.update_progress".equals(action)) {
            // Progress broadcasts that arrive outside UPDATING are ignored.
            if (activity.state == UpdateState.UPDATING) {
                activity.progressBar.setProgress((int) activity.downloader.getProgress());
            }
        } else if ("com.tallalix.moodlockscreen.action.decompress".equals(action)) {
            activity.state = UpdateState.UNZIP;
            // Unpacking shows a fixed 95%, leaving the last step to the success broadcast.
            activity.progressBar.setProgress(95);
        } else if ("com.tallalix.moodlockscreen.action.download_success".equals(action)) {
            activity.state = UpdateState.FINISH;
            // Drops any pending refresh before the bar is set to 100.
            activity.uiHandler.removeMessages(2);
            activity.progressBar.setProgress(100);
            activity.statusText.setText(activity.getString(Strings.statusFinished));
        } else if ("com.tallalix.moodlockscreen.action.download_failed".equals(action)) {
            activity.uiHandler.removeMessages(2);
            activity.statusText.setText(activity.getString(Strings.statusStopped));
            // Back to IDLE, so the update button can start again. The bar keeps its last value.
            activity.state = UpdateState.IDLE;
        }
    }
}
