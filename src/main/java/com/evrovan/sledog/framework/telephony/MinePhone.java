/*
 * Reads the device's line-1 number from TelephonyManager; the platform can return null or empty
 * when the SIM does not provide it.
 */
package com.evrovan.sledog.framework.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class MinePhone {
    public static String getNumberLine1(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getLine1Number();
    }
}
