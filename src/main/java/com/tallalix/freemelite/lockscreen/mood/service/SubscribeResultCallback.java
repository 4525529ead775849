package com.tallalix.freemelite.lockscreen.mood.service;

import android.content.Intent;

import com.tallalix.freemelite.lockscreen.mood.data.DataSettings;
import com.tallalix.freemelite.lockscreen.mood.request.DataRequestManager;
import com.tallalix.freemelite.lockscreen.mood.request.RequestType;
import com.tallalix.freemelite.lockscreen.mood.request.SubscribeListener;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.settings.SortItem;

import java.util.List;

/**
 * The background update: after the sorts come the newer packs of the subscribed ones; with the
 * automatic update mode they download at once, otherwise they are marked as waiting.
 */
class SubscribeResultCallback implements SubscribeListener<List<?>> {
    private final LockscreenService service;

    SubscribeResultCallback(LockscreenService service) {
        this.service = service;
    }

    @Override
    public void onTaskResult(boolean state, List<?> result) {
        if (!state || result.isEmpty()) {
            service.updating = false;
        } else if (result.get(0) instanceof SortItem) {
            DataRequestManager.getInstance().request(RequestType.DOWNLOAD_INFO_DETAIL, service.getApplicationContext(), this);
        } else if (DataSettings.getUpdateMode(service) == 0) {
            Intent start = new Intent(service, LockscreenService.class);
            start.putExtra("com.tallalix.lockscreen.startDownload", true);
            service.startService(start);
        } else {
            service.updating = false;
            SettingsManager.getInstance(service).setNewAvailable(true);
        }
    }
}
