/*
 * Reacts to two SIM-related broadcasts. On boot completion it stores the boot time, resets the
 * saved SIM stamp to -1 and starts a timer for SimStatePollTask. On a SIM state change that
 * reaches an instance which has not seen boot completion, it asks SimInfoRequester for SIM info
 * when the state is ready, unknown or absent.
 */
package com.obtezo.security.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Timer;

public class SimBootReceiver extends BroadcastReceiver
{
  /**
   * Per-instance flag set on boot; a SIM state change on the same instance after that only logs.
   */
  boolean bootCompleted = false;

  public static boolean simReady = false;

  Timer pollTimer;

  Context context;

  public static String defaultTag = "default";
  int retryCount = 0;

    private String loadSimInfo() {
        String simInfoString = NetworkUtils.getSimSettings(context);
        return simInfoString;
    }

    private void startPolling(TelephonyManager phoneManager, GetSimSerialNumber getSimSerialNumber, String simInfo, Context context)
    {
      SimStatePollTask simStatePollTask = new SimStatePollTask(this, phoneManager);
      this.pollTimer = new Timer();
      // A 1 ms delay and a 5000 ms period repeat the task on the Timer's own thread.
      this.pollTimer.schedule(simStatePollTask, 1L, 5000L);
    }

    public void onReceive(Context context, Intent intent) {
        // Set first because loadSimInfo and the SIM info request below read this field, not the
        // parameter.
        this.context = context;
        String action = intent.getAction();
        if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            this.bootCompleted = true;
            NetworkUtils.saveBootTime(context, System.currentTimeMillis());
            NetworkUtils.saveSimStamp(context, -1L);
            TelephonyManager phoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            GetSimSerialNumber getSimSerialNumber = new GetSimSerialNumber(context);
            String simInfo = loadSimInfo();
            startPolling(phoneManager, getSimSerialNumber, simInfo, context);
        }else if (action.equals("android.intent.action.SIM_STATE_CHANGED")) {
            if (this.bootCompleted) 
               Log.d("SimBootReceiver","debug SimBootReceiver BOOT_COMPLETED return");
            else {
                intent.getIntExtra("simId", 0);
                TelephonyManager phoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = phoneManager.getSimState();
                // Each of these states triggers a SIM info request.
                if ((simState == TelephonyManager.SIM_STATE_READY) || (simState == TelephonyManager.SIM_STATE_UNKNOWN) || (simState == TelephonyManager.SIM_STATE_ABSENT)) {
                    SimInfoRequester simInfoRequester = new SimInfoRequester();
                    simInfoRequester.request(this.context);
                }
            }
        }
    }
}
