package com.tallalix.freemelite.lockscreen.mood.service;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * When a call rings, the lock screen steps aside so the call can be answered.
 */
class PhoneStateCallback extends PhoneStateListener {
    private final LockscreenService service;

    PhoneStateCallback(LockscreenService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            service.sendBroadcast(new Intent("com.tallalix.moodlockscreen.action.releaselockscreen"));
        }
    }
}
