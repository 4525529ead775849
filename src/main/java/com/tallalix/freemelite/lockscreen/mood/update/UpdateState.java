package com.tallalix.freemelite.lockscreen.mood.update;

/**
 * Where the update screen's download stands.
 */
enum UpdateState {
    /**
     * UPDATING drives the progress refresh, while FINISH and UNZIP make the update button do
     * nothing.
     */
    IDLE, UPDATING, UNZIP, FINISH, FAILED
}
