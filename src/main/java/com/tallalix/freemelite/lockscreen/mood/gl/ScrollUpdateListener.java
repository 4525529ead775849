package com.tallalix.freemelite.lockscreen.mood.gl;

import android.animation.ValueAnimator;

/**
 * Moves the picture on while the slide-out animation runs: the offset grows from the release
 * point to the full width in the slide's direction.
 */
class ScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final GPUImageView view;
    private final float startX;

    ScrollUpdateListener(GPUImageView view, float startX) {
        this.view = view;
        this.startX = startX;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (Float) animation.getAnimatedValue();
        float distance = view.scrollOffset + (view.getWidth() - view.scrollOffset) * fraction;
        float offset = view.scrollDirection == Rotation.Left ? -distance : distance;
        if (view.filter != null) {
            view.filter.onSetRotation(view.scrollDirection, offset);
        }
        view.requestRender();
    }
}
