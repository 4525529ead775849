package com.tallalix.freemelite.lockscreen.mood.gl;

/**
 * What GPUImageView's listener field holds; nothing in the view calls it.
 */
public interface ViewListener {
}
