package com.obtezo.security.taskmanager;

import java.util.Comparator;

/** Sort order 1: by name (the label, or the package when there is none). */
class SecondarySortComparator implements Comparator<AppProcessInfo> {
	private static String name(AppProcessInfo info) {
		// An uninstalled package has no label, so it sorts by its package name.
		return info.getLabel() != null ? info.getLabel() : info.getPackageName();
	}

	public int compare(AppProcessInfo a, AppProcessInfo b) {
		// Case is ignored, so "apps" and "Apps" sort together.
		return name(a).compareToIgnoreCase(name(b));
	}
}
