/*
 * Answers and ends phone calls through hidden telephony interfaces reached by reflection. endCall
 * works down a fixed chain: the ITelephony binder of service "phone", then "phone2" when it
 * exists, then endCallCase2, which looks up an endCall method on the telephony service object's
 * class hierarchy and itself falls back to endCallCase3, which gets ITelephony from
 * TelephonyManager's getITelephony. Each step catches its own exceptions and reports false, so the
 * next step is tried, and the result is true only when one step's endCall returned true.
 */
package com.tallalix.sc.intercept.utils;

import android.content.Context;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class HI_PhoneUtils {

    static String TAG = "HI_PhoneUtils";

    /**
     * Nothing is returned; a failure at any reflective step is only logged.
     */
    public static void answerCall(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            HI_Utils.Logd(TAG + " try answerCall ---start");
            Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
            getITelephonyMethod.setAccessible(true);
            ITelephony iTelephony = (ITelephony) getITelephonyMethod.invoke(telephonyManager, (Object[]) null);
            ITelephony.class.getMethod("answerRingingCall").invoke(iTelephony);
            HI_Utils.Logd(TAG + " try answerCall ---end");
        } catch (Exception e) {
            HI_Utils.Loge(TAG + " try answerCall ---err " + e.toString());
        }

    }

    public static boolean endCall(Context context) {
        // A missing service leaves the interface null, which makes the invoke below throw; that is
        // caught and the next route is tried.
        ITelephony iphone = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
        ITelephony iphone2 = ITelephony.Stub.asInterface(ServiceManager.getService("phone2"));
        boolean isEndCallOk = false;
        try {
            HI_Utils.Logd(TAG + " endCall 11 " + iphone);
            isEndCallOk = (Boolean) ITelephony.class.getMethod("endCall").invoke(iphone);
            HI_Utils.Logd(TAG + " endCall 11 isEndCallOk=" + isEndCallOk);
        } catch (Exception e) {
            HI_Utils.Loge(TAG + " endCall try phone endcall ---err " + e.toString());
            isEndCallOk = false;
        }
        // "phone2" is tried only when the first binder did not end the call and that service
        // exists.
        if (!isEndCallOk && iphone2 != null) {
            try {
                HI_Utils.Logd(TAG + " endCall 22 ");
                isEndCallOk = (Boolean) ITelephony.class.getMethod("endCall").invoke(iphone2);
                HI_Utils.Loge(TAG + " endCall 22 isEndCallOk=" + isEndCallOk);
            } catch (Exception e) {
                HI_Utils.Loge(TAG + " endCall try phone2 endcall ---err " + e.toString());
                isEndCallOk = false;
            }
        }
        if (!isEndCallOk) {
            HI_Utils.Logd(TAG + " endCallCase2 ");
            isEndCallOk = endCallCase2(context);
            HI_Utils.Logd(TAG + " endCallCase2 isEndCallOk=" + isEndCallOk);
        }
        return isEndCallOk;

    }

    public static boolean endCallCase2(Context context) {
        Object objPhone = context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isEndCallOk = false;
        Method endCallMethod = null;

        Class<?> clz = objPhone.getClass();
        // getDeclaredMethod sees only methods declared on the class itself, so the loop climbs
        // superclasses until it finds endCall or reaches Object, leaving endCallMethod null.
        while (clz != Object.class) {
            try {
                //在当前类中查找endCall方法，找不到则继续查找父类
                endCallMethod = clz.getDeclaredMethod("endCall");
                break;
            } catch (Exception e) {
                HI_Utils.Loge(TAG + " 2try endCallCase2 --- = " + e.toString());
            }
            clz = clz.getSuperclass();
        }
        try {
            HI_Utils.Logd(TAG + " 2try endCallCase2 ---start" + " endCallMethod = " + endCallMethod);
            if (endCallMethod != null) {
                // Going through String turns any result other than true into false; a method
                // returning nothing yields null, so "null" becomes false.
                isEndCallOk = Boolean.valueOf(String.valueOf(endCallMethod.invoke(objPhone)));
            }
            HI_Utils.Logd(TAG + " 2try endCallCase2 ---end ----isEndCallOk = " + isEndCallOk);
        } catch (Exception e) {
            HI_Utils.Loge(TAG + " 2try endCallCase2 ---err " + e.toString());
            isEndCallOk = false;
        }
        if (!isEndCallOk) {
            isEndCallOk = endCallCase3(context);
        }
        return isEndCallOk;
    }

    /**
     * Makes the TelephonyManager's private getITelephony accessible and calls endCall on the
     * interface it returns, giving false on any exception.
     */
    public static boolean endCallCase3(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isEndCallOk = false;
        try {
            HI_Utils.Logd(TAG + " try endCallCase3 ---start");
            Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
            getITelephonyMethod.setAccessible(true);
            ITelephony iTelephony = (ITelephony) getITelephonyMethod.invoke(telephonyManager, (Object[]) null);
            isEndCallOk = (Boolean) ITelephony.class.getMethod("endCall").invoke(iTelephony);
            HI_Utils.Logd(TAG + " try endCallCase3 ---end ");
        } catch (Exception e) {
            HI_Utils.Loge(TAG + " try endCallCase3 ---err " + e.toString());
            isEndCallOk = false;
        }

        return isEndCallOk;
    }
}
