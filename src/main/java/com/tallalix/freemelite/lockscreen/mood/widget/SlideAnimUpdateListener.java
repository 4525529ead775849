package com.tallalix.freemelite.lockscreen.mood.widget;

import android.animation.ValueAnimator;

/**
 * Moves the slide view along the animation's path, fading the screen's texts with it when asked.
 */
class SlideAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final LockscreenControlView view;
    private final float fromX, deltaX, fromY, deltaY;
    private final boolean adjust;

    SlideAnimUpdateListener(LockscreenControlView view, float fromX, float deltaX, float fromY, float deltaY,
            boolean adjust) {
        this.view = view;
        this.fromX = fromX;
        this.deltaX = deltaX;
        this.fromY = fromY;
        this.deltaY = deltaY;
        this.adjust = adjust;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Both axes follow one fraction: from (10, 200) with delta (0, -100), the view is at (10,
        // 175) at 0.25.
        float f = (Float) animation.getAnimatedValue();
        view.mSlideUpView.setTranslationX(fromX + deltaX * f);
        view.mSlideUpView.setTranslationY(fromY + deltaY * f);
        // Alpha follows Y only, and only when adjust is set.
        if (adjust) {
            view.adjustAlpha(fromY + deltaY * f);
        }
    }
}
