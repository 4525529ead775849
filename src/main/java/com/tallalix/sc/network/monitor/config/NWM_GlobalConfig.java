package com.tallalix.sc.network.monitor.config;

/** The traffic monitor's constants: the SIM slots and the phone platforms. */
public class NWM_GlobalConfig {
    /**
     * Slot indexes, counted from 0 as SubscriptionManager counts slots. SIM_MAX is also the card
     * count isSupportNetworkManger gives on the dual-SIM platforms.
     */
    public static final int SIM1_INDEX = 0;
    public static final int SIM2_INDEX = 1;
    /** Number of SIM slots. */
    public static final int SIM_MAX = 2;

    /**
     * These are the values judeSoftWarePlatfrom returns. Only OTHER limits the monitor to one
     * card.
     */
    public static final int PHONE_TYPE_OTHER = 0;
    public static final int PHONE_TYPE_MTK = 1;
    public static final int PHONE_TYPE_QCOM = 2;
    public static final int PHONE_TYPE_SC = 3;
}
