package com.evrovan.hmt.sdk.data;

import com.evrovan.hmt.sdk.storage.SdkDatabase;

/**
 * What a number check carries along: the call statistics summary, once there is enough of it;
 * after a successful request the reported counts are taken off.
 */
public class ExtraParams {
    /**
     * An eager singleton with no state of its own; everything lives in SdkDatabase.
     */
    private static final ExtraParams instance = new ExtraParams();

    public static ExtraParams getInstance() {
        return instance;
    }

    public String getExtra() {
        return SdkDatabase.getInstance().getSummary();
    }

    /**
     * Pass back exactly the string getExtra gave, so only the counts that were sent are taken off.
     */
    public void markSent(String extra) {
        SdkDatabase.getInstance().recordStats(extra);
    }
}
