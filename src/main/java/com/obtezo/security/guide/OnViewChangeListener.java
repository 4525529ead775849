package com.obtezo.security.guide;

/** Told when a step of the launcher screen's pages changes (the page now shown). */
public interface OnViewChangeListener {
	/**
	 * The step is the pager position of the page now selected.
	 */
	void onStepChanged(int step);
}
