package com.tallalix.harassmentintercept;

import android.database.ContentObserver;
import android.os.Handler;

/** A change marks the call-history list for a refresh on the next resume. */
class ContactsObserver extends ContentObserver {
    private final HI_PhoneCallHistoryActivity activity;

    ContactsObserver(HI_PhoneCallHistoryActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Only a flag is set here. Many changes before a resume still cost one refresh.
        activity.hasPendingChanges = true;
    }
}
