package com.obtezo.security.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** When the launcher screen's colour change ends, the screen's background stays shown in its new colour. */
public class BackgroundAnimatorListener extends AnimatorListenerAdapter {
	private final LauncherActivity activity;
	private final boolean zoomIn;

	public BackgroundAnimatorListener(LauncherActivity activity, boolean zoomIn) {
		this.activity = activity;
		this.zoomIn = zoomIn;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// With no background layout, nothing is done.
		if (activity.backgroundLayout != null) {
			activity.backgroundLayout.setVisibility(View.VISIBLE);
		}
	}
}
