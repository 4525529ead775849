package com.obtezo.security.base;

import android.view.View;

import java.util.List;

/** The guide's pages: its pictures and, last, the page with the start button. */
public class GuidePagerAdapter extends BasePagerAdapter {
	final GuideActivity activity;

	public GuidePagerAdapter(GuideActivity activity, List<View> views) {
		super(views);
		this.activity = activity;
	}
}
