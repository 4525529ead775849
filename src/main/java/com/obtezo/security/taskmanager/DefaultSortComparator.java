package com.obtezo.security.taskmanager;

import java.util.Comparator;

/** Sort order 0: most memory first. */
class DefaultSortComparator implements Comparator<AppProcessInfo> {
	public int compare(AppProcessInfo a, AppProcessInfo b) {
		// b before a gives most memory first; Long.compare cannot overflow the way a subtraction
		// can.
		return Long.compare(b.getMemory(), a.getMemory());
	}
}
