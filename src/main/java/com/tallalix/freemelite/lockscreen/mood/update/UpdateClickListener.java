package com.tallalix.freemelite.lockscreen.mood.update;

import android.view.View;

import com.tallalix.freemelite.lockscreen.mood.ViewIds;

/**
 * The update button starts the download, or stops the one under way; the title closes the
 * screen; the no-network notice tries again.
 */
class UpdateClickListener implements View.OnClickListener {
    private final UpdateMainActivity activity;

    UpdateClickListener(UpdateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.updateButton) {
            if (activity.state == UpdateState.UPDATING) {
                activity.stopDownload();
            } else if (activity.state != UpdateState.FINISH && activity.state != UpdateState.UNZIP) {
                activity.startDownload();
                // Message 2 starts the half-second progress refresh. It repeats only while the
                // state is UPDATING.
                activity.uiHandler.sendEmptyMessage(2);
            }
        } else if (id == ViewIds.titleText) {
            activity.finish();
        } else if (id == ViewIds.noNetworkText) {
            activity.checkNetworkAndLoad();
        }
    }
}
