package com.tallalix.freemelite.lockscreen.mood.widget;

import com.tallalix.spring.RevealerSpring;

/**
 * Moves the slide view from where it was let go to where it unfolds, as the spring runs; at rest
 * the view counts as unfolded and the picture behind it is blurred.
 */
class SpringStateListener implements RevealerSpring.Listener {
    private final LockscreenControlView view;

    SpringStateListener(LockscreenControlView view) {
        this.view = view;
    }

    @Override
    public void onSpringUpdate(float value) {
        // The spring value moves Y between the let-go point and the target: from 400 to 100, it is
        // 250 at 0.5.
        float y = view.mSlideMoveFrom + (view.mSlideMoveTo - view.mSlideMoveFrom) * value;
        view.mSlideUpView.setTranslationY(y);
        view.adjustAlpha(y);
    }

    @Override
    public void onSpringAtRest() {
        // The view counts as expanded only at rest, after the last update; the blur is requested
        // then.
        view.isFinishSpringAnim = true;
        view.isAlreadyExpand = true;
        view.requestBlur();
    }
}
