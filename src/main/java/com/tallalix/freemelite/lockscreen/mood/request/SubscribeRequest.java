package com.tallalix.freemelite.lockscreen.mood.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * One request of DataRequestManager, run off the main thread; its listener hears the outcome
 * unless it was taken away or the request cancelled.
 */
public class SubscribeRequest extends AsyncTask<Void, Void, Object> {
    private final Callable<Object> work;
    private SubscribeListener listener;

    SubscribeRequest(Callable<Object> work, SubscribeListener listener) {
        this.work = work;
        this.listener = listener;
    }

    public void setListener(SubscribeListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            return work.call();
        } catch (Exception e) {
            Log.w("SubscribeRequest", "request failed", e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        if (listener != null) {
            listener.onTaskResult(result != null, result);
        }
    }
}
