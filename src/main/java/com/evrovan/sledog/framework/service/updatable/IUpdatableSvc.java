/*
 * Contract for services that report their info, judge whether the network status allows an update,
 * and perform it.
 */
package com.evrovan.sledog.framework.service.updatable;

import com.evrovan.sledog.core.network.INetworkStatus;

public interface IUpdatableSvc {
    public SvcInfo getCurrentInfo();
    public boolean canDoUpdate(INetworkStatus status);
    public boolean updateSvc(SvcUpdateContext updateContext);
}
