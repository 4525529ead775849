package com.tallalix.home;

import android.view.animation.Interpolator;

/**
 * Runs past the end and springs back, the more the higher the tension.
 */
public class ElasticInterpolator implements Interpolator {
    private float mTension;

    public ElasticInterpolator() {
        mTension = 1.3f;
    }

    /**
     * Ends without springing back.
     */
    public void disableSettle() {
        mTension = 0.0f;
    }

    public void setTension(float tension) {
        mTension = tension;
    }

    public float getInterpolation(float t) {
        t -= 1.0f;
        // At t = 0 this gives 0, at t = 1 it gives 1. With tension 1.3, t = 0.8 gives 1.0336, past
        // the end. Tension 0 is a cubic ease-out with no overshoot.
        return t * t * ((mTension + 1) * t + mTension) + 1.0f;
    }
}
