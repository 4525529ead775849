package com.obtezo.security.network;

import android.content.Context;

/** Starts the traffic monitor's periodic saving when the service starts. */
public class NetworkInitializer {

	/**
	 * Runs at service start; the periodic work itself lives in NetworkChangeCallBack.startRefresh.
	 */
	public static void start(Context context) {
		NetworkChangeCallBack.getInstance(context).startRefresh();
	}
}
