package com.tallalix.freemelite.lockscreen.mood.service;

import android.content.Intent;

import com.tallalix.freemelite.lockscreen.mood.request.SubscribeListener;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;

/**
 * The end of an update: once the packs are unpacked, the sorts' versions are stored and the
 * screens hear of success; otherwise of the failure (reason 4: unpacking failed).
 */
class SubscribeInfoCallback implements SubscribeListener<Boolean> {
    private final LockscreenService service;

    SubscribeInfoCallback(LockscreenService service) {
        this.service = service;
    }

    @Override
    public void onTaskResult(boolean state, Boolean result) {
        service.updating = false;
        if (state && result) {
            service.saveSubscribeInfo();
            SettingsManager.getInstance(service).setNewAvailable(false);
            service.sendBroadcast(new Intent("com.tallalix.moodlockscreen.action.download_success"));
        } else {
            Intent failed = new Intent("com.tallalix.moodlockscreen.action.download_failed");
            failed.putExtra("download_fail_reason", 4);
            service.sendBroadcast(failed);
        }
    }
}
