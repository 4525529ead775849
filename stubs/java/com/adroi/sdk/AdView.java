// Stand-in for the ADroi ad SDK (an ad service, not on this machine): serves no ad.
package com.adroi.sdk;

import android.content.Context;

public class AdView {
    public static void preLoad(Context context) {
    }

    public static void setAppId(Context context, String appId) {
    }
}
