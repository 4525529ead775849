package com.tallalix.freemelite.lockscreen.mood.widget;

/**
 * Which way the slide view is being moved.
 */
enum SlideDirection {
    /**
     * SlideAnimListener opens the camera only for SLIDE_UP.
     */
    SLIDE_NONE, SLIDE_UP, SLIDE_DOWN
}
