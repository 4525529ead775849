package com.generated.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's layout resources, by the names the code reads. */
public final class Layout {
	public static final int local_item = R.layout.local_item;
	public static final int more_item = R.layout.more_item;
	public static final int remote_item = R.layout.remote_item;
	public static final int sep_line = R.layout.sep_line;

	private Layout() {
	}
}
