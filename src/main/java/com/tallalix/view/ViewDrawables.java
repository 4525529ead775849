package com.tallalix.view;

import com.tallalix.freemelite.R;

/** drawable names of SwitchButton, pointed at the R class (written by issue 10 for the power-saving screens). */
public final class ViewDrawables {
	/**
	 * Each constant is the R id itself, so a renamed drawable breaks the build here.
	 */
	public static final int switchOff = R.drawable.tallalix_switch_off;
	public static final int switchOn = R.drawable.tallalix_switch_on;
	public static final int switchBack = R.drawable.tallalix_switch_back;
	public static final int switchThumb = R.drawable.tallalix_switch_thumb;
	public static final int switchOffMask = R.drawable.tallalix_switch_off_mask;
	public static final int switchOnMask = R.drawable.tallalix_switch_on_mask;
}
