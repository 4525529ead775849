/*
 * Logs the action of each broadcast it receives and starts CPM_FloatingWindowService unless
 * AppConfig already reports that service running. The Chinese class comment gives system boot as
 * the trigger, so the overlay service is up without the user opening the app.
 */
package com.obtezo.security.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obtezo.security.phone.util.AppConfig;
import com.tallalix.sc.call.phone.mark.service.CPM_FloatingWindowService;

/**
 * 监听系统开机广播
 */
public class CPM_BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        AppConfig.log("dbg", "action==" + action);
        AppConfig.log("dbg", "broadcastreceiver bootCompleted");

        AppConfig.getBoolean("DO_FIRST_BOOT", context);

        // The running check keeps a boot broadcast from sending a second start request to a
        // service that is already alive.
        if (!AppConfig.isServiceRunning(context)) {
            Intent serviceIntent = new Intent(context, CPM_FloatingWindowService.class);
            context.startService(serviceIntent);
        }
    }
}
