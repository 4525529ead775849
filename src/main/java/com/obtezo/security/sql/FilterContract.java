package com.obtezo.security.sql;

import android.net.Uri;

/** The filter list's provider address (FilterProvider, table contactlist). */
public final class FilterContract {
	public static final String AUTHORITY = "com.obtezo.security.filter";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/provider");

	/**
	 * Holds only constants, so no instances are made.
	 */
	private FilterContract() {
	}
}
