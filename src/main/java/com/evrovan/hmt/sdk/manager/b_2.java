package com.evrovan.hmt.sdk.manager;

import android.content.Context;

/** HMTManager under the short names the security centre calls. */
public class b_2 extends HMTManager {
    /**
     * An eager singleton; HMTManager.getInstance returns this same object.
     */
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    /**
     * Must run before the lookups; until then they return null or false.
     */
    public void a(Context context) {
        init(context);
    }

    /** The number's mark as found locally, or null. */
    public a_2 a(String number) {
        PlaceInfo p = queryPlace(number);
        return p == null ? null : new a_2(p);
    }

    /** The number's mark as the server gives it, or null. */
    public a_2 b(String number) {
        PlaceInfo p = fetchPlace(number);
        return p == null ? null : new a_2(p);
    }

    /** Marks a number. */
    public boolean a(String number, String mark) {
        return markPlace(number, mark);
    }

    /** Cancels a number's mark. */
    public boolean b(String number, String mark) {
        return cancelMark(number, mark);
    }
}
