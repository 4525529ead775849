package com.tallalix.freemelite.lockscreen.mood.update;

import com.tallalix.freemelite.lockscreen.mood.widget.ScreenPageListener;

/**
 * Marks the dot of the pack page that scrolled into view.
 */
class ScrollCallback implements ScreenPageListener {
    private final UpdateMainActivity activity;

    ScrollCallback(UpdateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int oldPage, int newPage) {
        // Only the new page's dot is enabled. When newPage is past the last dot, none is.
        for (int i = 0; i < activity.dotViews.size(); i++) {
            activity.dotViews.get(i).setEnabled(i == newPage);
        }
    }
}
