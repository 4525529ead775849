/*
 * Reacts to connectivity broadcasts by starting a background server-config fetch whenever Wi-Fi is
 * connected and ServerConfigFetcher.isFetchTimeOk allows it.
 */
package com.obtezo.security.lite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

public class SC_ServerConfigFromNetReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context inContext, Intent inIntent) {
        onConnectivityChanged(inContext, inIntent);
    }

    synchronized void onConnectivityChanged(Context inContext, Intent inIntent) {
        String action = inIntent.getAction();

        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) inContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null on devices without Wi-Fi, so the state stays null and
            // nothing is fetched.
            NetworkInfo.State wifi = null != wifiInfo ? wifiInfo.getState() : null;
            if (null != wifi && NetworkInfo.State.CONNECTED == wifi) {
                if(ServerConfigFetcher.isFetchTimeOk(inContext)) {
                    ServerConfigFetcher serverConfigFetcher = new ServerConfigFetcher();
                    // ConfigFetchTask is an inner class, so it needs an enclosing
                    // ServerConfigFetcher; the thread-pool executor runs it alongside other
                    // AsyncTasks instead of on the serial default.
                    serverConfigFetcher.new ConfigFetchTask()
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inContext);
                }
            }
        }
    }
}
