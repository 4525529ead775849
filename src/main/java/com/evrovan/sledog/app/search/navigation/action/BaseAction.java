/*
 * Base for navigation actions: subclasses implement doAction with a context and an untyped
 * argument, and can check connectivity through the shared network status service.
 */
package com.evrovan.sledog.app.search.navigation.action;

import android.content.Context;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.network.INetworkStatusService;

public abstract class BaseAction {
    protected static boolean isNetWorkConnected() {
        INetworkStatusService networkStatusService = SledogSystem.getCurrent().getService(
                INetworkStatusService.class);
        return networkStatusService.currentNetworkStatus().isNetworkConnected();
    }

    public abstract void doAction(Context context, Object obj);
}
