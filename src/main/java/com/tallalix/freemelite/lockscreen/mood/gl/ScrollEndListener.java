package com.tallalix.freemelite.lockscreen.mood.gl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends a slide-out: the picture comes back to rest and the caller's end action runs.
 */
class ScrollEndListener extends AnimatorListenerAdapter {
    private final GPUImageView view;
    private final Runnable endAction;

    ScrollEndListener(GPUImageView view, Runnable endAction) {
        this.view = view;
        this.endAction = endAction;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.scrollDirection = Rotation.None;
        view.scrollOffset = 0;
        if (view.filter != null) {
            view.filter.onSetRotation(Rotation.None, 0.0f);
        }
        view.requestRender();
        if (endAction != null) {
            endAction.run();
        }
    }
}
