package com.tallalix.themeclub.theme.onlinetheme.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The online themes' network helper: the wallpaper part's NetworkUtil (the same requests), and
 * the type of the connected network.
 */
public class NetworkUtil extends com.tallalix.themeclub.wallpaper.util.NetworkUtil {

    /** The connected network's type (ConnectivityManager.TYPE_*), or -1 when there is none. */
    public static int getConnectedType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager, no active network, or a network that is still connecting,
        // the result is -1. The wallpaper list treats -1 as offline and reads its cache.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
