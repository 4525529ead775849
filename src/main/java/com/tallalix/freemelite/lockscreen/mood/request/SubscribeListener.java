package com.tallalix.freemelite.lockscreen.mood.request;

/**
 * Receives a request's outcome on the main thread: state is false when it failed.
 */
public interface SubscribeListener<T> {
    void onTaskResult(boolean state, T result);
}
