package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's id resources, by the names the code reads. */
public final class MenuIds {
	public static final int add_contact = R.id.add_contact;
	public static final int copy_number = R.id.copy_number;

	private MenuIds() {
	}
}
