package com.tallalix.freemelite.lockscreen.mood;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

/**
 * Closes the lock screen on the release broadcast: the overlay window is taken off the
 * WindowManager and the activity finishes.
 */
class ReleaseReceiver extends BroadcastReceiver {
    private final LockscreenActivity activity;

    ReleaseReceiver(LockscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag keeps a repeated broadcast from removing the view twice; WindowManager throws
        // when asked to remove a view it does not hold.
        if (activity.addedToWindow && activity.rootView != null) {
            ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(activity.rootView);
            activity.addedToWindow = false;
        }
        // Runs even when no overlay was added.
        activity.finish();
    }
}
