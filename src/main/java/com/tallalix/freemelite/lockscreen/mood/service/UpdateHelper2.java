package com.tallalix.freemelite.lockscreen.mood.service;

/**
 * The service's update helper; the service keeps one and calls nothing on it.
 */
class UpdateHelper2 {
    private final LockscreenService service;

    UpdateHelper2(LockscreenService service) {
        this.service = service;
    }
}
