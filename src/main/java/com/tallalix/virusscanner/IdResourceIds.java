package com.tallalix.virusscanner;

import com.tallalix.freemelite.R;

/** View id names of the virus scanner, pointed at the R class. */
public final class IdResourceIds {
	/**
	 * Values come straight from freemelite's R and change with each resource build, so they must
	 * not be stored.
	 */
	public static final int RADAR_IMAGE = R.id.vs_radar_image;
	public static final int ROTATING_IMAGE = R.id.vs_rotating_image;
	public static final int PULSE_IMAGE = R.id.vs_pulse_image;
	public static final int SHIELD_IMAGE = R.id.vs_shield_image;
	public static final int SCAN_LAYOUT = R.id.vs_scan_layout;
	public static final int COUNT_TEXT = R.id.vs_count_text;
	public static final int TITLE_TEXT = R.id.vs_title_text;
	public static final int DETAIL_TEXT = R.id.vs_detail_text;
	public static final int RESULT_LAYOUT = R.id.vs_result_layout;
	public static final int ICON_IMAGE = R.id.vs_icon_image;
	public static final int STATUS_TEXT = R.id.vs_status_text;
	public static final int SUMMARY_TEXT = R.id.vs_summary_text;
	public static final int LIST_VIEW = R.id.vs_list_view;
	public static final int SCAN_BUTTON = R.id.vs_scan_button;
	public static final int ITEM_ACTION = R.id.vs_item_action;
	public static final int ITEM_PROGRESS = R.id.vs_item_progress;
	public static final int TOP_IMAGE = R.id.vs_top_image;
	public static final int BOTTOM_IMAGE = R.id.vs_bottom_image;
	/**
	 * VirusListAdapter casts ITEM_ICON to ImageView and ITEM_NAME, ITEM_DESC to TextView; the row
	 * layout's views must be those kinds.
	 */
	public static final int ITEM_ICON = R.id.vs_item_icon;
	public static final int ITEM_NAME = R.id.vs_item_name;
	public static final int ITEM_DESC = R.id.vs_item_desc;
}
