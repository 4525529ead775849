package com.obtezo.security.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** When the launcher screen's colour change ends, the tinted icon shows while safe (zoom in) and hides otherwise. */
public class ViewAnimatorListener extends AnimatorListenerAdapter {
	private final LauncherActivity activity;
	private final boolean zoomIn;

	public ViewAnimatorListener(LauncherActivity activity, boolean zoomIn) {
		this.activity = activity;
		this.zoomIn = zoomIn;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// When the icon is unset, the end of the animation changes nothing. Invisible, not gone,
		// so the icon keeps its place in the layout.
		if (activity.animatedIcon != null) {
			activity.animatedIcon.setVisibility(zoomIn ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
