package com.tallalix.virusscanner;

import com.tallalix.freemelite.R;

/** Colour names of the virus scanner, pointed at the R class. */
public final class ColorResourceIds {
	/**
	 * Id from freemelite's R, not the common library's.
	 */
	public static final int ALERT = R.color.vs_alert;
}
