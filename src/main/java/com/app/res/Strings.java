package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's string resources, by the names the code reads. */
public final class Strings {
	/**
	 * The names mix camelCase and snake_case, and each field keeps its resource's own name.
	 */
	public static final int clearHistory = R.string.clearHistory;
	public static final int detail_empty_tip = R.string.detail_empty_tip;
	public static final int noFareCmd = R.string.noFareCmd;
	public static final int noSimCard = R.string.noSimCard;
	public static final int searchEmptyDetail = R.string.searchEmptyDetail;
	public static final int searchEmptyTitle = R.string.searchEmptyTitle;

	private Strings() {
	}
}
