package com.tallalix.freemelite.lockscreen.mood.gl;

import android.content.Context;

/**
 * Makes the filter of a FilterType.
 */
public class FilterFactory {
    /**
     * Any type other than GAUSSIAN_BLUR, NONE included, gets the plain GPUImageFilter. A null type
     * throws NullPointerException at the switch.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter(context);
            default:
                return new GPUImageFilter(context);
        }
    }
}
