package com.tallalix.freemelite.lockscreen.mood.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hears of app downloads starting and finishing while the settings screen is open.
 */
class DownloadStatusReceiver extends BroadcastReceiver {
    private final SettingsActivity activity;

    DownloadStatusReceiver(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SettingsActivity", "download status: " + intent.getAction());
    }
}
