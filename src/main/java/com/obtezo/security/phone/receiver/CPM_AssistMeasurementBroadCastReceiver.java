/*
 * Copies the boolean "templeValue" extra of a received broadcast into the stored AppConfig
 * settings, using false when the extra is absent. CPM_PhoneStateReceiver reads that key on every
 * call broadcast.
 */
package com.obtezo.security.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obtezo.security.phone.util.AppConfig;

public class CPM_AssistMeasurementBroadCastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.i("dbg", "AssistMeasurementBroadCastReceiver");

        if (intent != null)
        {
            boolean templeValue = intent.getBooleanExtra("templeValue", false);

            AppConfig.putBoolean("templeValue", templeValue, context);

            Log.i("dbg", "AssistMeasurementBroadCastReceiver=" + templeValue);
        }
    }
}
