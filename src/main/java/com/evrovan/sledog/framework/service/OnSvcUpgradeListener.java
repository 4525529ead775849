package com.evrovan.sledog.framework.service;

/**
 * 服务从老数据或者从老版本升级后回调。
 *
 *
 */
interface OnSvcUpgradeListener {

    /**
     * 当服务从老数据格式或者从老版本升级而来，则回调。
     *
     * @param oldDataVer
     *            旧版本的数据版本。
     * @param oldAppVer
     *            旧版本的应用版本。
     */
    void onSvcUpgrade(int oldDataVer, int oldAppVer);

}
