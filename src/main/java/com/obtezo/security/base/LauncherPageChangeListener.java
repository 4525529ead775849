package com.obtezo.security.base;

import android.support.v4.view.ViewPager;

/** The launcher screen's page changes are its steps (OnViewChangeListener.onStepChanged). */
public class LauncherPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final LauncherActivity activity;

	public LauncherPageChangeListener(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position, counting from 0, is passed on unchanged as the step.
		activity.onStepChanged(position);
	}
}
