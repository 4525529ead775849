package com.obtezo.security.taskmanager;

import java.util.Comparator;

/** Applied last: apps that may be ended before those that may not. */
class FinalSortComparator implements Comparator<AppProcessInfo> {
	public int compare(AppProcessInfo a, AppProcessInfo b) {
		// b before a puts apps that may be ended (true) before the rest.
		return Boolean.compare(b.isKillable(), a.isKillable());
	}
}
