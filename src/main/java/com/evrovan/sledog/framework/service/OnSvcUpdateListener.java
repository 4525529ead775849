package com.evrovan.sledog.framework.service;

import com.evrovan.sledog.framework.service.updatable.SvcUpdateContext;

/**
 * 服务更新的回调接口
 *
 *
 */
interface OnSvcUpdateListener {

    /**
     * 当服务被更新时会调用到此回调。
     *
     * @param context
     *            服务更新的上下文。
     * @return 更新成功，则返回true，否则返回false。
     */
    boolean onUpdate(SvcUpdateContext context);

}
