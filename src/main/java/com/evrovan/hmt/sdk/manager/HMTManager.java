package com.evrovan.hmt.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.network.CheckNumber;
import com.evrovan.hmt.sdk.network.MarkTagUpload;
import com.evrovan.hmt.sdk.storage.SdkDatabase;
import com.evrovan.hmt.sdk.util.SettingsStore;

/**
 * The number-mark SDK: looks a number's mark up (the user's own marks first, kept in SdkDatabase),
 * then the number server), keeps the user's marks and sends them to the server, and counts calls
 * and hits for the statistics report.
 */
public class HMTManager {
    private static final HMTManager instance = new HMTManager();

    Context context;

    HMTManager() {
    }

    public static HMTManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        SdkDatabase.getInstance().open(this.context);
        SettingsStore.getInstance().init(this.context);
    }

    /** Local lookup: the user's own mark of the number, or null. */
    public PlaceInfo queryPlace(String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        SdkDatabase db = SdkDatabase.getInstance();
        db.recordCall();
        String mark = db.getUserMark(number);
        if (TextUtils.isEmpty(mark)) {
            return null;
        }
        db.recordLocalHit();
        return new PlaceInfo(number, 1, 1, mark);
    }

    /** Lookup on the server. */
    public PlaceInfo fetchPlace(String number) {
        if (context == null || TextUtils.isEmpty(number)) {
            return null;
        }
        PlaceInfo place = new CheckNumber(context).requestAd(number);
        if (place != null) {
            SdkDatabase.getInstance().recordNetHit();
        }
        return place;
    }

    /** Keeps the user's mark of a number and sends it to the server. */
    public boolean markPlace(String number, String mark) {
        if (context == null || TextUtils.isEmpty(number) || TextUtils.isEmpty(mark)) {
            return false;
        }
        boolean saved = SdkDatabase.getInstance().saveUserMark(number, mark);
        new MarkTagUpload(context).upload(number, mark);
        return saved;
    }

    /** Drops the user's mark of a number. */
    public boolean cancelMark(String number, String mark) {
        if (context == null || TextUtils.isEmpty(number)) {
            return false;
        }
        return SdkDatabase.getInstance().deleteUserMark(number);
    }
}
