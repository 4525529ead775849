package com.tallalix.virusscanner.utils;

import java.util.HashMap;
import java.util.Map;

/** Packages being installed quietly, whose PACKAGE_ADDED is not scanned. */
public class PackageListManager {
	/**
	 * Static and shared by every caller; the object that getInstance returns holds no state of its
	 * own.
	 */
	public static Map<String, String> quietInstalls = new HashMap<String, String>();
	private static PackageListManager instance;

	public static synchronized PackageListManager getInstance() {
		if (instance == null) {
			instance = new PackageListManager();
		}
		return instance;
	}
}
