package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's string resources, by the names the code reads. */
public final class StringRes {
	/**
	 * These are the camelCase string resources, separate entries from the snake_case ones in Str.
	 */
	public static final int noResultDetail = R.string.noResultDetail;
	public static final int noResultTitle = R.string.noResultTitle;
	public static final int telFareNoCmd = R.string.telFareNoCmd;
	public static final int telFareQuerying = R.string.telFareQuerying;

	private StringRes() {
	}
}
