package com.obtezo.security.network;

import android.content.Context;

import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;
import com.tallalix.sc.network.monitor.utils.NWM_PhoneInfoUtils;

/** The first SIM card's serial (its subscriber id), as the traffic monitor reads it. */
public class GetSimSerialNumber {
    private final Context context;

    public GetSimSerialNumber(Context context) {
        this.context = context;
    }

    public String getSerialNumber() {
        // Only the first slot (SIM1_INDEX) is read; this class never reads a second SIM.
        return NWM_PhoneInfoUtils.getSimImsi(context, NWM_GlobalConfig.SIM1_INDEX);
    }
}
