package com.tallalix.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.Interpolator;

/**
 * Slides SwitchButton's thumb to the end of a state over its animation duration: checked rests at
 * minPosition, unchecked at maxPosition (written by issue 10 for the power-saving screens).
 */
class SwitchAnimator {
	private final SwitchButton button;
	private final Interpolator interpolator;
	private ValueAnimator animator;

	SwitchAnimator(SwitchButton button, Context context, Interpolator interpolator) {
		this.button = button;
		this.interpolator = interpolator;
	}

	void animateToState(boolean checked) {
		// A running slide is stopped first so two animators never write thumbPosition at once.
		if (animator != null) {
			animator.cancel();
		}
		int target = checked ? button.minPosition : button.maxPosition;
		// Starts from the current position, so reversing midway continues from where the thumb is.
		animator = ValueAnimator.ofInt(button.thumbPosition, target);
		animator.setDuration(button.animationDuration);
		animator.setInterpolator(interpolator);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				button.thumbPosition = (Integer) animation.getAnimatedValue();
				button.invalidate();
			}
		});
		animator.start();
	}
}
