package com.tallalix.view;

import com.tallalix.freemelite.R;

/** styleable names of SwitchButton, pointed at the R class (written by issue 10 for the power-saving screens). */
public final class ViewStyleables {
	/**
	 * The attribute array; each index below is a position within it, valid only in a TypedArray
	 * obtained with this array.
	 */
	public static final int[] switchButton = R.styleable.TallalixSwitchButton;
	public static final int switchButtonTextPadding = R.styleable.TallalixSwitchButton_sb_textPadding;
	public static final int switchButtonOffDrawable = R.styleable.TallalixSwitchButton_sb_offDrawable;
	public static final int switchButtonOnDrawable = R.styleable.TallalixSwitchButton_sb_onDrawable;
	public static final int switchButtonBackDrawable = R.styleable.TallalixSwitchButton_sb_backDrawable;
	public static final int switchButtonThumbDrawable = R.styleable.TallalixSwitchButton_sb_thumbDrawable;
}
