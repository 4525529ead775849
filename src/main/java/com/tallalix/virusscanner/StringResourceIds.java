package com.tallalix.virusscanner;

import com.tallalix.freemelite.R;

/** String names of the virus scanner, pointed at the R class. */
public final class StringResourceIds {
	/**
	 * Ids from freemelite's R, like the other virus scanner resource classes.
	 */
	public static final int SECURITY_WARNING = R.string.vs_security_warning;
	public static final int SUMMARY_TEMPLATE = R.string.vs_summary_template;
	public static final int REMAINING_TEMPLATE = R.string.vs_remaining_template;
	public static final int CLEANING = R.string.vs_cleaning;
	public static final int vs_uninstall_nohelper_tip = R.string.vs_uninstall_nohelper_tip;
}
