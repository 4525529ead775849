package com.tallalix.freemelite.lockscreen.mood.gl;

/**
 * The direction a picture is being slid in.
 */
public enum Rotation {
    None, Left, Right
}
