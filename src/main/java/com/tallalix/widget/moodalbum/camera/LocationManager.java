package com.tallalix.widget.moodalbum.camera;

import android.content.Context;
import android.location.Location;

/**
 * The location the mood album tags its pictures with: the last one the system's location
 * service knows, when the app may read it.
 */
public class LocationManager {
    /** Shows or hides the GPS indicator of the camera. */
    public interface Listener {
        void hideGpsOnScreenIndicator();
    }

    private final Context mContext;
    private final Listener mListener;

    public LocationManager(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    public Location getCurrentLocation() {
        android.location.LocationManager lm = (android.location.LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        // With no location service the result is null and the indicator is left unchanged.
        if (lm == null) {
            return null;
        }
        try {
            Location gps = lm.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
            // Uses the GPS fix first, and the network fix when GPS has none.
            return gps != null ? gps : lm.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            mListener.hideGpsOnScreenIndicator();
            return null;
        }
    }
}
