package com.tallalix.freemelite.lockscreen.mood.update;

import android.os.AsyncTask;

/**
 * Reads the stored packs, then shows the download under way or asks the server for the packs.
 */
class LoadUpdateTask extends AsyncTask<Void, Void, Void> {
    private final UpdateMainActivity activity;

    LoadUpdateTask(UpdateMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the main thread, so the views are touched only in onPostExecute.
        activity.zipList.loadZipList();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The activity may finish while the packs are read. The result is dropped in that case.
        if (activity.isFinishing() || activity.zipList == null) {
            return;
        }
        activity.loadDownloadStates();
        // A download already under way needs no server check, so only the loading bar is hidden.
        if (activity.state == UpdateState.UPDATING) {
            activity.loadingBar.setVisibility(android.view.View.GONE);
        } else {
            activity.loadSubscribeInfo();
        }
    }
}
