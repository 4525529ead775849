package com.tallalix.lockscreen.common;

import android.content.Context;
import android.content.Intent;

/**
 * Unlocks: the lock screen is told to go away, leaving the phone to the app that follows.
 */
public class KeyguardHelper {
    public static void unlock(Context context) {
        // sendBroadcast returns at once, so the lock screen may still be showing when this
        // returns.
        context.sendBroadcast(new Intent("com.tallalix.moodlockscreen.action.releaselockscreen"));
    }
}
