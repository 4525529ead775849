package com.obtezo.security.network;

import android.telephony.TelephonyManager;

import java.util.TimerTask;

/**
 * After boot, SimBootReceiver asks every 5 seconds whether the SIM card is ready; once it is, the
 * SIM information is read and the polling stops. It gives up after two minutes.
 */
public class SimStatePollTask extends TimerTask {
    /**
     * 24 polls at 5 seconds apart make the two minutes.
     */
    static final int MAX_RETRIES = 24;

    private final SimBootReceiver receiver;
    private final TelephonyManager phoneManager;

    public SimStatePollTask(SimBootReceiver receiver, TelephonyManager phoneManager) {
        this.receiver = receiver;
        this.phoneManager = phoneManager;
    }

    @Override
    public void run() {
        if (phoneManager != null && phoneManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            SimBootReceiver.simReady = true;
            new SimInfoRequester().request(receiver.context);
            stop();
        } else if (++receiver.retryCount >= MAX_RETRIES) {
            stop();
        }
    }

    private void stop() {
        // Cancelling the task alone would leave the Timer's thread alive; cancelling the timer
        // ends it.
        cancel();
        if (receiver.pollTimer != null) {
            receiver.pollTimer.cancel();
        }
    }
}
