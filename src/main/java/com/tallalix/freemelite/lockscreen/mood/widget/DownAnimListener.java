package com.tallalix.freemelite.lockscreen.mood.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.BounceInterpolator;

/**
 * After the fold, the slide view bounces into its resting place.
 */
class DownAnimListener extends AnimatorListenerAdapter {
    private final LockscreenControlView view;
    private final boolean resetExpand;

    DownAnimListener(LockscreenControlView view, boolean resetExpand) {
        this.view = view;
        this.resetExpand = resetExpand;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The expanded flag is cleared only when this fold asked for it.
        if (resetExpand) {
            view.isAlreadyExpand = false;
        }
        // X stays where it is and Y bounces to mSlideMarginTopMax, the resting place.
        view.createAnim(view.mSlideUpView.getTranslationX(), view.mSlideUpView.getTranslationY(),
                view.mSlideUpView.getTranslationX(), view.mSlideMarginTopMax, new BounceInterpolator(), false, 400, true);
    }
}
