package com.tallalix.home.animation;

import android.animation.TimeInterpolator;

/**
 * Starts and ends slowly, fastest in the middle.
 */
public class TallalixAccelerateDecelerateInterpolator implements TimeInterpolator {
    public float getInterpolation(float input) {
        // At 0 this gives 0, at 0.5 it gives cos(1.5π)/2 + 0.5 = 0.5, and at 1 it gives 1.
        return (float) (Math.cos((input + 1) * Math.PI) / 2.0f) + 0.5f;
    }
}
