package com.tallalix.freemelite.lockscreen.mood.gl;

/**
 * How a picture is fitted to the output.
 */
public enum ScaleType {
    CENTER_CROP, CENTER_INSIDE
}
