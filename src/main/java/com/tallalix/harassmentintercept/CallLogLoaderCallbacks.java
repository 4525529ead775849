package com.tallalix.harassmentintercept;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;

/** Loads the call log, newest first, into the call-history list. */
class CallLogLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    private final HI_PhoneCallHistoryActivity activity;

    CallLogLoaderCallbacks(HI_PhoneCallHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query takes all columns with no filter. DEFAULT_SORT_ORDER puts the newest call
        // first.
        return new CursorLoader(activity, CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        activity.callLogAdapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // On reset the list lets go of the cursor before the loader drops it.
        activity.callLogAdapter.changeCursor(null);
    }
}
