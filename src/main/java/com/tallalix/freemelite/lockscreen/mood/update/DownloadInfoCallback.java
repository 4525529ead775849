package com.tallalix.freemelite.lockscreen.mood.update;

import android.view.View;

import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;

import java.util.List;

/**
 * Shows the newer packs the server offers; with none, the screen says it is up to date.
 */
class DownloadInfoCallback implements com.tallalix.freemelite.lockscreen.mood.request.SubscribeListener<List<UpdateZip>> {
    private final UpdateMainActivity activity;

    DownloadInfoCallback(UpdateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskResult(boolean state, List<UpdateZip> result) {
        // A reply that arrives after zipList is gone is dropped.
        if (activity.zipList == null) {
            return;
        }
        activity.loadingBar.setVisibility(View.GONE);
        // On failure the stored new-pack flag keeps its old value.
        if (!state) {
            activity.noNetworkText.setVisibility(View.VISIBLE);
            return;
        }
        activity.zipList.setZipList(result);
        // An empty result clears the flag, and with it the mark on the settings icon.
        SettingsManager.getInstance(activity).setNewAvailable(!result.isEmpty());
        // With no newer packs the status reads finished at 100%, and the update buttons are not
        // shown.
        if (result.isEmpty()) {
            activity.statusText.setText(activity.getString(com.tallalix.freemelite.lockscreen.mood.Strings.statusFinished));
            activity.progressBar.setProgress(100);
            return;
        }
        activity.noNetworkLayout.setVisibility(View.VISIBLE);
        activity.updateButtonLayout.setVisibility(View.VISIBLE);
        activity.populateUpdateList();
    }
}
