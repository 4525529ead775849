package com.tallalix.sc.network.monitor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tallalix.sc.network.monitor.config.NWM_GlobalConfig;

import java.lang.reflect.Method;

/**
 * The phone as the traffic monitor sees it: its platform, its SIM cards (operator, subscriber id,
 * the card that carries mobile data), the app behind a uid, and switching mobile data.
 */
public class NWM_PhoneInfoUtils {

    /** The chip platform, from the hardware name: MTK, Qualcomm, Spreadtrum (SC) or other. */
    public static int judeSoftWarePlatfrom() {
        // Build.HARDWARE may be null. Lower case makes the prefix tests ignore case. The order
        // matters: an "mt" prefix wins before the Qualcomm and Spreadtrum tests.
        String hw = (Build.HARDWARE == null ? "" : Build.HARDWARE).toLowerCase();
        if (hw.startsWith("mt")) {
            return NWM_GlobalConfig.PHONE_TYPE_MTK;
        }
        if (hw.contains("qcom") || hw.startsWith("msm")) {
            return NWM_GlobalConfig.PHONE_TYPE_QCOM;
        }
        if (hw.startsWith("sc") || hw.startsWith("sp")) {
            return NWM_GlobalConfig.PHONE_TYPE_SC;
        }
        return NWM_GlobalConfig.PHONE_TYPE_OTHER;
    }

    /**
     * How many SIM cards the platform lets the monitor manage: 2 on the dual-SIM platforms
     * (MTK, Qualcomm, Spreadtrum), 1 elsewhere.
     */
    public static int isSupportNetworkManger() {
        return judeSoftWarePlatfrom() == NWM_GlobalConfig.PHONE_TYPE_OTHER ? 1 : NWM_GlobalConfig.SIM_MAX;
    }

    /**
     * Returns null when the slot has no active subscription, the service is missing, or the call
     * throws, for example without the phone-state permission.
     */
    private static SubscriptionInfo subscription(Context context, int simId) {
        try {
            SubscriptionManager sm = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(simId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a TelephonyManager bound to the slot's subscription. Without one, slot 0 falls back
     * to the default manager and any other slot gets null.
     */
    private static TelephonyManager telephony(Context context, int simId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionInfo info = subscription(context, simId);
        if (tm != null && info != null) {
            try {
                return tm.createForSubscriptionId(info.getSubscriptionId());
            } catch (Exception e) {
                // the default one
            }
        }
        return simId == NWM_GlobalConfig.SIM1_INDEX ? tm : null;
    }

    /** The SIM slot that carries mobile data, -1 with no SIM card. */
    public static int getSimIdMobileDataConnect(Context context) {
        try {
            // Takes the slot of the default data subscription. A missing or inactive subscription,
            // or a refused call, falls through to the single-card check.
            int subId = SubscriptionManager.getDefaultDataSubscriptionId();
            SubscriptionManager sm = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfo(subId);
            if (info != null) {
                return info.getSimSlotIndex();
            }
        } catch (Exception e) {
            // read the card state below
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only one card is visible this way, so a ready card counts as slot 0.
        if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            return NWM_GlobalConfig.SIM1_INDEX;
        }
        return -1;
    }

    /**
     * Tries the operator name from the card, then the subscription's carrier name, then "". Never
     * returns null.
     */
    public static String getSimOperatorNameBySimId(Context context, int simId) {
        TelephonyManager tm = telephony(context, simId);
        String name = tm == null ? null : tm.getSimOperatorName();
        if (TextUtils.isEmpty(name)) {
            SubscriptionInfo info = subscription(context, simId);
            if (info != null && info.getCarrierName() != null) {
                name = info.getCarrierName().toString();
            }
        }
        return name == null ? "" : name;
    }

    /** The card's subscriber id (IMSI), "" when there is none or it may not be read. */
    public static String getSimImsi(Context context, int simId) {
        try {
            TelephonyManager tm = telephony(context, simId);
            // getSubscriberId throws SecurityException without the phone-state permission. That
            // case and a missing manager both give "".
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The name of the app that runs under the uid. */
    public static String getNameByUid(Context context, int uid) {
        PackageManager pm = context.getPackageManager();
        // Several packages may share a uid, and the first one's label names them all. A uid with
        // no package falls back to getNameForUid, then to the number itself.
        String[] packages = pm.getPackagesForUid(uid);
        if (packages == null || packages.length == 0) {
            String name = pm.getNameForUid(uid);
            return name == null ? String.valueOf(uid) : name;
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(packages[0], 0);
            return info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packages[0];
        }
    }

    /**
     * Tries TelephonyManager.setDataEnabled first. If it throws, ConnectivityManager's
     * setMobileDataEnabled, outside the public API, is called by reflection. A second failure is
     * only printed.
     */
    private static void setMobileData(Context context, boolean on) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.setDataEnabled(on);
        } catch (Exception e) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Method method = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
                method.invoke(cm, on);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /** Turns mobile data on, on the given card. */
    public static void openMobileNetwork(Context context, int simIndex) {
        setMobileData(context, true);
    }

    public static void closeMobileNetwork(Context context) {
        setMobileData(context, false);
    }
}
