package com.tallalix.virusscanner;

import com.tallalix.freemelite.R;

/** Animation names of the virus scanner, pointed at the R class. */
public final class AnimResourceIds {
	/**
	 * Ids from freemelite's R, not the common library's.
	 */
	public static final int ROTATE = R.anim.vs_rotate;
	public static final int ACTIVITY_ENTER = R.anim.vs_activity_enter;
}
