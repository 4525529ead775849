package com.tallalix.freemelite.lockscreen.mood.settings;

import android.view.View;

/**
 * The action bar's title closes the screen; its button does what the screen sets it up for.
 */
class ActionbarClickListener implements View.OnClickListener {
    private final CustomActionbarActivity activity;

    ActionbarClickListener(CustomActionbarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == activity.titleText) {
            activity.finish();
        } else if (v == activity.actionButton) {
            activity.setupButton(activity.actionButton);
        }
    }
}
