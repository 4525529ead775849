package com.tallalix.home;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Hands an animation's value on as the pair (1 - value, value).
 */
public abstract class LauncherAnimatorUpdateListener implements AnimatorUpdateListener {
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values; any other value type makes this cast throw.
        final float b = (Float) animation.getAnimatedValue();
        // For example, b of 0.25 gives a of 0.75.
        final float a = 1f - b;
        onAnimationUpdate(a, b);
    }

    public abstract void onAnimationUpdate(float a, float b);
}
