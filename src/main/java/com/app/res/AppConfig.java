package com.app.res;

/**
 * The two build values that SledogApplication hands to SysInfoImp with the settings: the app's
 * channel and its version.
 */
public final class AppConfig {
	/**
	 * A compile-time constant, so callers inline it and a change here needs them recompiled.
	 */
	public static final String first = "freemelite";
	public static final String second = "1.0";

	private AppConfig() {
	}
}
