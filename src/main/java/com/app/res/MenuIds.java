package com.app.res;

import com.tallalix.freemelite.R;

/** The result menu's items: their titles' string resources, which are also their tags. */
public final class MenuIds {
	/**
	 * Each id is both the title and the tag, so two items can't share a title string.
	 */
	public static final int add_contact = R.string.add_contact;
	public static final int copy_number = R.string.copy_number;

	private MenuIds() {
	}
}
