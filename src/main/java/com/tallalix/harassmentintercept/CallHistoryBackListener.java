package com.tallalix.harassmentintercept;

import android.view.View;

/** The back button leaves the call history without a result. */
class CallHistoryBackListener implements View.OnClickListener {
    private final HI_PhoneCallHistoryActivity activity;

    CallHistoryBackListener(HI_PhoneCallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This takes the same path as the system back key.
        activity.onBackPressed();
    }
}
