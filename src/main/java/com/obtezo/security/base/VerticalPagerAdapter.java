package com.obtezo.security.base;

import android.view.View;

import java.util.List;

/** The pages of the launcher screen's vertical pager (its tool tiles). */
public class VerticalPagerAdapter extends BasePagerAdapter {
	/**
	 * Adds nothing to BasePagerAdapter; the vertical turn comes from VerticalViewPager.
	 */
	public VerticalPagerAdapter(List<View> views) {
		super(views);
	}
}
