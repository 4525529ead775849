package com.tallalix.freemelite.lockscreen.mood.settings;

import android.view.View;

import com.tallalix.freemelite.lockscreen.mood.request.SubscribeListener;

import java.util.List;

/**
 * Shows the sorts that the server offers (merged with the stored choices), or the empty notice.
 */
class SubscribeInfoCallback implements SubscribeListener<List<SortItem>> {
    private final SubscribeActivity activity;

    SubscribeInfoCallback(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskResult(boolean state, List<SortItem> result) {
        // A reply that arrives after sortList is gone is dropped.
        if (activity.sortList == null) {
            return;
        }
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.actionButton.setEnabled(true);
        // state and result are not read. The list comes from loadSortList whether the request
        // worked or not.
        activity.sortList.loadSortList();
        if (activity.sortList.getSortItems().size() > 0) {
            // Drops a pending message 1, so the grid is filled once per reply.
            activity.handler.removeMessages(1);
            activity.handler.obtainMessage(1).sendToTarget();
            activity.updateActionButton();
        } else {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
