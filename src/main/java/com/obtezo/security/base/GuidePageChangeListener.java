package com.obtezo.security.base;

import android.support.v4.view.ViewPager;

/** Swiping on past the guide's last page ends the guide, as its start button does. */
public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
	private final GuideActivity activity;
	private boolean draggingOnLast = false;

	public GuidePageChangeListener(GuideActivity activity) {
		this.activity = activity;
	}

	private boolean onLastPage() {
		return activity.pager.getCurrentItem() == activity.pager.getAdapter().getCount() - 1;
	}

	@Override
	public void onPageSelected(int position) {
		activity.guideShown = onLastPage();
		// A page change cancels a pending finish.
		draggingOnLast = false;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// Remembers whether the drag began on the last page.
			draggingOnLast = onLastPage();
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Still on the last page after the drag settles means the user swiped past it.
			if (draggingOnLast && onLastPage()) {
				activity.finishGuide();
			}
			draggingOnLast = false;
		}
	}
}
