package com.obtezo.security.taskmanager;

import java.util.Comparator;

/** Sort order 2: by package name. */
class TertiarySortComparator implements Comparator<AppProcessInfo> {
	public int compare(AppProcessInfo a, AppProcessInfo b) {
		// Case-sensitive, so upper-case letters sort before lower-case ones.
		return a.getPackageName().compareTo(b.getPackageName());
	}
}
