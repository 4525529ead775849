package com.evrovan.sledog.core.network;

public interface OnNetworkChangedListener {
	/**
	 * Gets the network state as it is after the change.
	 */
	void onNetworkChanged(INetworkStatus status);
}
