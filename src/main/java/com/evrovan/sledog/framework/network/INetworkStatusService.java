/*
 * Declares how callers register for network changes, read the current status and broadcast an
 * online or offline change.
 */
package com.evrovan.sledog.framework.network;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.network.OnNetworkChangedListener;

public interface INetworkStatusService {

    public void addNetworkStatusChangeListener(OnNetworkChangedListener listener);

    public INetworkStatus currentNetworkStatus();

    public void notifyNetworkStatusChange(boolean isOnline);
}
