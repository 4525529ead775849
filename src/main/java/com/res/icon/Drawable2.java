package com.res.icon;

import com.tallalix.freemelite.R;

/** The caller-ID icons the search results show, by the names the code reads. */
public final class Drawable2 {
	/**
	 * The ids come from the R class of com.tallalix.freemelite, not from this package.
	 */
	public static final int placeIcon = R.drawable.callerid_place_icon;
	public static final int carrierIcon = R.drawable.callerid_carrier_icon;

	private Drawable2() {
	}
}
