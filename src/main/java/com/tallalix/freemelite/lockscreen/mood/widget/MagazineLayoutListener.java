package com.tallalix.freemelite.lockscreen.mood.widget;

import android.view.ViewTreeObserver;

/**
 * Once the new magazine text is laid out, the slide view's resting place follows its height.
 */
class MagazineLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final LockscreenControlView view;
    private final boolean resetX, resetY;

    MagazineLayoutListener(LockscreenControlView view, boolean resetX, boolean resetY) {
        this.view = view;
        this.resetX = resetX;
        this.resetY = resetY;
    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so it runs once per new text, not on every later layout
        // pass.
        view.mMagazineContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The resting place is recomputed before Y is reset to it.
        view.updateSlipdeMarginTop();
        if (resetX) {
            view.mSlideUpView.setTranslationX(0);
        }
        if (resetY) {
            view.mSlideUpView.setTranslationY(view.mSlideMarginTopMax);
        }
    }
}
