/*
 * Wraps the service's SMS icon refresh as a Callable so it can be handed to an executor; its
 * result is always false.
 */
package com.evrovan.sledog.framework.number;

import java.util.concurrent.Callable;

class FetchBatchNumberInfoTask implements Callable<Boolean> {
    final NumberIdentityService service;

    FetchBatchNumberInfoTask(NumberIdentityService service) {
        this.service = service;
    }

    @Override
    public Boolean call() {
        service.updateSmsIcon();
        return false;
    }
}
