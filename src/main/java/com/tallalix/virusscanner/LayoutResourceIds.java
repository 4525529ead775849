package com.tallalix.virusscanner;

import com.tallalix.freemelite.R;

/** Layout names of the virus scanner, pointed at the R class. */
public final class LayoutResourceIds {
	public static final int ACTIVITY_MAIN = R.layout.vs_activity_main;
	public static final int ACTIVITY_VIRUS_LIST = R.layout.vs_activity_virus_list;
	public static final int ACTIVITY_SAFETY = R.layout.vs_activity_safety;
	/**
	 * The row layout VirusListAdapter inflates; it must hold the ITEM_ICON, ITEM_NAME and
	 * ITEM_DESC views.
	 */
	public static final int VIRUS_LIST_ITEM = R.layout.vs_virus_list_item;
}
