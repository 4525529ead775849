package com.tallalix.freemelite.lockscreen.mood.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Message 1 shows the sorts in the grid.
 */
class SubscribeHandlerCallback implements Handler.Callback {
    private final SubscribeActivity activity;

    SubscribeHandlerCallback(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Other messages fall through to the Handler. With no grid there is nothing to fill.
        if (msg.what != 1 || activity.sortGrid == null) {
            return false;
        }
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.emptyView.setVisibility(View.GONE);
        activity.sortGrid.setAdapter(activity.sortAdapter);
        activity.sortAdapter.notifyDataSetChanged();
        return true;
    }
}
