package com.tallalix.freemelite.lockscreen.mood.gl;

/**
 * The filters that FilterFactory makes.
 */
public enum FilterType {
    /**
     * A value with no case in FilterFactory gets the plain filter.
     */
    NONE, GAUSSIAN_BLUR
}
