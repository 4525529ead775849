package com.generated.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's id resources, by the names the code reads. */
public final class Id {
	public static final int actions = R.id.actions;
	public static final int call = R.id.call;
	public static final int contact = R.id.contact;
	public static final int detail = R.id.detail;
	/**
	 * Taken from another library's R class, not the app's.
	 */
	public static final int icon = com.tallalix.widget.newspage.R.id.icon;
	public static final int name = R.id.name;
	public static final int remote_title = R.id.remote_title;
	public static final int sms = R.id.sms;

	private Id() {
	}
}
