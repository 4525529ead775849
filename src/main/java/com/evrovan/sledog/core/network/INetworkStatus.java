package com.evrovan.sledog.core.network;

/** The network state at one moment. */
public interface INetworkStatus {
	boolean isNetworkConnected();

	boolean wifiAvailable();

	/** Whether data can be used during a call (not on a CDMA line without Wi-Fi). */
	boolean isNetworkAvailableWhenCall();
}
