package com.shared.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's drawable resources, by the names the code reads. */
public final class Drawable2 {
	/**
	 * The id comes from the R class of com.tallalix.freemelite, not from this package.
	 */
	public static final int DEFAULT_ICON_ID = R.drawable.default_icon_id;

	private Drawable2() {
	}
}
