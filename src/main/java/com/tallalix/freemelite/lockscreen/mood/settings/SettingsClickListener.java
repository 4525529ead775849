package com.tallalix.freemelite.lockscreen.mood.settings;

import android.content.Intent;
import android.view.View;

import com.tallalix.freemelite.lockscreen.mood.ViewIds;

/**
 * The settings rows: the subscribed sorts open their screen, the update order opens its choice,
 * the downloads show their size; the title closes the screen.
 */
class SettingsClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.title) {
            activity.finish();
        } else if (id == ViewIds.subscribeLayout) {
            activity.startActivity(new Intent(activity, SubscribeActivity.class));
        } else if (id == ViewIds.updateLayout) {
            activity.sortDialog.show();
        } else if (id == ViewIds.downloadLayout) {
            activity.infoDialog.show();
        }
    }
}
