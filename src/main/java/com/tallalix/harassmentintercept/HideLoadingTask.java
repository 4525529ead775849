package com.tallalix.harassmentintercept;

import android.view.View;

/** Hides the loading dialog and shows the list once the first load had time to finish. */
class HideLoadingTask implements Runnable {
    private final HI_PhoneCallHistoryActivity activity;

    HideLoadingTask(HI_PhoneCallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideLoading();
        // The list stays hidden until now, so a half-finished first load is never shown.
        activity.callLogList.setVisibility(View.VISIBLE);
    }
}
