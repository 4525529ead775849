package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the location SDK (a device service that is not on this machine). A request
 * reports, later on the main thread as the device would, the location of the setting
 * freemelite.location ("province,city,address"), or no location when it is not set.
 */
public class LocationClient {
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Only sets a flag: locations come only from requestLocation, while the SDK starts locating
     * here.
     */
    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        String setting = System.getProperty("freemelite.location");
        String[] parts = setting == null ? null : setting.split(",", 3);
        final BDLocation location = parts == null || parts.length < 3 ? null : new BDLocation(parts[0], parts[1], parts[2]);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }
}
