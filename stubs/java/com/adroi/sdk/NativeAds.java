// Stand-in for the ADroi ad SDK (an ad service, not on this machine): serves no ad. Every
// request is answered at once through the listener's onAdFailed, so no ad content is ever set.
package com.adroi.sdk;

import android.content.Context;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAds {
    private final String mSlotId;

    public NativeAds(Context context, String slotId) {
        mSlotId = slotId;
    }

    public static void setAdSize(String slotId, int width, int height) {
    }

    public void setListener(NativeAdsListener listener) {
        if (listener != null) {
            JSONObject error = new JSONObject();
            try {
                error.put("error", "no ad");
            } catch (JSONException e) {
                // a literal key and value cannot fail
            }
            listener.onAdFailed(error);
        }
    }

    public String getId() {
        return mSlotId;
    }

    public String getAccount() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getDesc1() {
        return "";
    }

    public String getDesc2() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public String getAppName() {
        return "";
    }

    public String getLogoUrl() {
        return "";
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public View getAdIcon(Context context) {
        return new View(context);
    }

    public void setAdClick(View view) {
    }

    public void setAdImpression(View view) {
    }
}
