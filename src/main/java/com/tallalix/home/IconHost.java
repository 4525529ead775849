package com.tallalix.home;

/**
 * A view whose icon shows a loading animation while it is pressed or its item is being
 * installed.
 */
public interface IconHost {
    void startLoading();

    void stopLoading();
}
