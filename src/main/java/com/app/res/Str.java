package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's string resources, by the names the code reads. */
public final class Str {
	/**
	 * These are the snake_case string resources; StringRes holds separate camelCase entries.
	 */
	public static final int no_result_detail = R.string.no_result_detail;
	public static final int no_result_title = R.string.no_result_title;
	public static final int tel_fare_no_cmd = R.string.tel_fare_no_cmd;
	public static final int tel_fare_querying = R.string.tel_fare_querying;

	private Str() {
	}
}
