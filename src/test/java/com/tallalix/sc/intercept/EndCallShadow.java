package com.tallalix.sc.intercept;

import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Records TelephonyManager.endCall, which HI_PhoneUtils reaches by reflection. */
@Implements(TelephonyManager.class)
public class EndCallShadow extends ShadowTelephonyManager {
    /**
     * Static, so every shadow instance adds to one count; InterceptTest resets it in setUp.
     */
    static int endedCalls;

    @Implementation
    protected boolean endCall() {
        endedCalls++;
        // True reports the call as ended.
        return true;
    }
}
