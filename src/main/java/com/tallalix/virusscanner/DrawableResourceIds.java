package com.tallalix.virusscanner;

import com.tallalix.freemelite.R;

/** Drawable names of the virus scanner, pointed at the R class. */
public final class DrawableResourceIds {
	/**
	 * Each constant is the R id itself, so a renamed drawable breaks the build here.
	 */
	public static final int RADAR = R.drawable.vs_radar;
	public static final int ROTATING = R.drawable.vs_rotating;
	public static final int PULSE = R.drawable.vs_pulse;
	public static final int SHIELD = R.drawable.vs_shield;
	public static final int ICON = R.drawable.vs_icon;
	public static final int TOP = R.drawable.vs_top;
	public static final int BOTTOM = R.drawable.vs_bottom;
	public static final int item_background = R.drawable.vs_item_background;
}
