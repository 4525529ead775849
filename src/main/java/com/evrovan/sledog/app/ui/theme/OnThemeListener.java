package com.evrovan.sledog.app.ui.theme;

/** A screen that redraws itself in the current theme. */
public interface OnThemeListener {
	/**
	 * Called on each registered screen when the theme's colours change.
	 */
	void onChangeTheme();
}
