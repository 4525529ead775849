package com.tallalix.freemelite.lockscreen.mood.update;

import android.view.View;

import com.tallalix.freemelite.lockscreen.mood.request.DataRequestManager;
import com.tallalix.freemelite.lockscreen.mood.request.RequestType;
import com.tallalix.freemelite.lockscreen.mood.request.SubscribeListener;

import java.util.List;

/**
 * With the sorts known, the update screen asks for their packs.
 */
class SubscribeInfoCallback implements SubscribeListener<List<?>> {
    private final UpdateMainActivity activity;

    SubscribeInfoCallback(UpdateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskResult(boolean state, List<?> result) {
        // A reply that arrives after zipList is gone is dropped.
        if (activity.zipList == null) {
            return;
        }
        // Packs are requested only for a successful, non-empty sort reply. A failure and an empty
        // list both show the no-network notice.
        if (state && !result.isEmpty()) {
            DataRequestManager.getInstance().request(RequestType.DOWNLOAD_INFO_DETAIL, activity.getApplicationContext(),
                    new DownloadInfoCallback(activity));
        } else {
            activity.loadingBar.setVisibility(View.GONE);
            activity.noNetworkText.setVisibility(View.VISIBLE);
        }
    }
}
