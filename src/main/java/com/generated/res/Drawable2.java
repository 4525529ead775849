package com.generated.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's drawable resources, by the names the code reads. */
public final class Drawable2 {
	public static final int default_icon = R.drawable.default_icon;

	private Drawable2() {
	}
}
