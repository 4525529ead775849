/*
 * Base for a service whose info can be replaced through an update, with a built-in default as
 * fallback. Updates go through a SvcUpdater that uses this service as both its listener and its
 * lock. getCurrentInfo chooses between the stored update record and the default.
 */
package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;
import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

public abstract class UpdatableServiceBase extends UpgradableServiceBase
        implements
            OnSvcUpdateListener,
            IUpdatableSvc
{

    private SvcInfo mDefaultSvcInfo;

    private SvcUpdater mUpdater;

    public UpdatableServiceBase(SvcInfo defaultInfo)
    {
        this.mDefaultSvcInfo = defaultInfo;
        // Passing this as the lock makes updates synchronize on the service instance itself.
        this.mUpdater = new SvcUpdater(this, this);
    }

    @Override
    public boolean canDoUpdate(INetworkStatus networkStatus)
    {
        return true;
    }

    @Override
    public SvcInfo getCurrentInfo()
    {
        // The stored record wins only with a strictly higher version number: with default 3,
        // stored 4 is returned, but stored 3 or no record gives the default.
        SvcInfo updatedInfo = getUpdatedInfo();
        if (updatedInfo != null
                && updatedInfo.getVersionNumber() > mDefaultSvcInfo.getVersionNumber())
        {
            return updatedInfo;
        }
        else
        {
            return mDefaultSvcInfo;
        }
    }

    protected SvcInfo getDefaultInfo()
    {
        return mDefaultSvcInfo;
    }

    protected SvcInfo getUpdatedInfo()
    {
        // The record is looked up under the default info's key.
        return mUpdater.getUpdatedInfo(mDefaultSvcInfo);
    }

    protected void deleteUpdatedInfo()
    {
        mUpdater.deleteUpdatedInfo(mDefaultSvcInfo);
    }

    public void setUpdatedInfo(SvcInfo svcInfo)
    {
        mUpdater.setUpdatedInfo(svcInfo);
    }

    @Override
    public boolean updateSvc(SvcUpdateContext context)
    {
        // When checkUpgrade returns false the update is refused, and the context is not cleared.
        if (!checkUpgrade())
        {
            return false;
        }
        return mUpdater.update(context);
    }
}
