/*
 * Logs the action of each received broadcast intent at debug level and does nothing else.
 */
package com.obtezo.security.lite.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tallalix.sc.common.logs.SC_Log;

public class SC_Check_Service_Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents are skipped without logging.
        if (intent != null) {
            SC_Log.logD("SC_Check_Service_Receiver : " + intent.getAction());
        }
    }
}
