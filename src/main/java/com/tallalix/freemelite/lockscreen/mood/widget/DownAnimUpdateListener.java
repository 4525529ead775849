package com.tallalix.freemelite.lockscreen.mood.widget;

import android.animation.ValueAnimator;

/**
 * Moves the slide view down as the fold animation runs.
 */
class DownAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LockscreenControlView view;
    private final float from, delta, to;

    DownAnimUpdateListener(LockscreenControlView view, float from, float delta, float to) {
        this.view = view;
        this.from = from;
        this.delta = delta;
        this.to = to;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a fraction: from 100 with delta 300 gives 250 at 0.5, and 400 at
        // 1.
        float y = from + delta * (Float) animation.getAnimatedValue();
        view.mSlideUpView.setTranslationY(y);
        view.adjustAlpha(y);
    }
}
