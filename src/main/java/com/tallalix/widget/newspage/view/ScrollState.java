package com.tallalix.widget.newspage.view;

/** The direction of the last scroll. */
public enum ScrollState {
    /**
     * STOP means no direction; UP and DOWN name the last movement.
     */
    STOP, UP, DOWN
}
