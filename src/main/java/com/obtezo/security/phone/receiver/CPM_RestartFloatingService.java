/*
 * Starts CPM_FloatingWindowService when a broadcast with the action "refreshFloatingService"
 * arrives. The floating-window service sends that action from onDestroy while its overlay is still
 * attached.
 */
package com.obtezo.security.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallalix.sc.call.phone.mark.service.CPM_FloatingWindowService;

public class CPM_RestartFloatingService extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("refreshFloatingService")) {
            Intent serviceIntent = new Intent(context, CPM_FloatingWindowService.class);
            context.startService(serviceIntent);
        }
    }
}
