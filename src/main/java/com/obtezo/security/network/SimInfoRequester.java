package com.obtezo.security.network;

import android.content.Context;

import com.tallalix.sc.network.monitor.utils.NWM_SimInfoUtils;

/**
 * Reads the SIM cards' information (serials, operators, each card's settings) into the traffic
 * monitor's store: the built copy's NWM_SimInfoUtils.initSimInfo.
 */
public class SimInfoRequester {

    /**
     * It holds no state, so making a new instance per call is enough.
     */
    public void request(Context context) {
        NWM_SimInfoUtils.initSimInfo(context);
    }
}
