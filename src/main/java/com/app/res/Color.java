package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's color resources, by the names the code reads. */
public final class Color {
	/**
	 * These are aliases of R ids, so a removed resource breaks compilation here rather than at
	 * each use.
	 */
	public static final int expandNormal = R.color.expandNormal;
	public static final int expandPressed = R.color.expandPressed;
	public static final int titleLine = R.color.titleLine;
	public static final int titleText = R.color.titleText;

	private Color() {
	}
}
