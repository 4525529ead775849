// Stand-in for the ADroi ad SDK (an ad service, not on this machine): serves no ad.
package com.adroi.sdk;

import org.json.JSONObject;

/** Hears whether a native ad request brought an ad. */
public interface NativeAdsListener {
    void onAdReady(JSONObject data);

    void onAdFailed(JSONObject errorInfo);
}
