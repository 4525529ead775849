package com.tallalix.freemelite.lockscreen.mood.settings;

import android.view.View;

import com.tallalix.freemelite.lockscreen.mood.StringIds;
import com.tallalix.freemelite.lockscreen.mood.ViewIds;
import com.tallalix.freemelite.lockscreen.mood.request.DataRequestManager;
import com.tallalix.freemelite.lockscreen.mood.request.RequestType;

/**
 * The button selects every sort, or none when all are selected; the title closes the screen; the
 * empty notice asks the server again.
 */
class SubscribeClickListener implements View.OnClickListener {
    private final SubscribeActivity activity;

    SubscribeClickListener(SubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.title) {
            activity.onBackPressed();
        } else if (id == ViewIds.actionButton) {
            // Selects all unless every sort is already selected, in which case it clears all.
            // allSelected then matches the list.
            boolean select = !activity.allSelected;
            for (SortItem item : activity.sortList.getSortItems()) {
                item.setSelected(select);
            }
            activity.allSelected = select;
            // The label names the next action, so "deselect all" follows a select-all.
            activity.actionButton.setText(activity.getString(select ? StringIds.deselectAll : StringIds.selectAll));
            activity.sortAdapter.notifyDataSetChanged();
            // Records that the user has changed the subscription.
            SettingsManager.getInstance().setModifiedSubscribe(true);
        } else if (id == ViewIds.emptyView) {
            // The notice stays hidden and the progress shows until SubscribeInfoCallback reports
            // back.
            activity.emptyView.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.VISIBLE);
            DataRequestManager.getInstance().request(RequestType.SUBSCRIBE_INFO, activity.getApplicationContext(),
                    new SubscribeInfoCallback(activity));
        }
    }
}
