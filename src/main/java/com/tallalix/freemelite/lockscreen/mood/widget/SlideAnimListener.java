package com.tallalix.freemelite.lockscreen.mood.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * At the end of a slide: pushed up from the camera corner, the camera opens; otherwise the
 * bottom bar comes back.
 */
class SlideAnimListener extends AnimatorListenerAdapter {
    private final LockscreenControlView view;

    SlideAnimListener(LockscreenControlView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The camera opens only after an upward slide. The flag is cleared first so a later slide
        // does not open it again.
        if (view.mIsAttemptToUseCamera && view.mSlideDir == SlideDirection.SLIDE_UP) {
            view.mIsAttemptToUseCamera = false;
            view.startCamera();
        }
        // The bottom bar comes back in every case.
        view.mBottomOver.setVisibility(View.VISIBLE);
    }
}
