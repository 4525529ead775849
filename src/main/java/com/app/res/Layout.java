package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's layout resources, by the names the code reads. */
public final class Layout {
	/**
	 * Some fields are camelCase forms of their layout names and others keep the names as they
	 * stand; R.layout is the reference.
	 */
	public static final int addContact = R.layout.add_contact;
	public static final int base_slide_menu_activity = R.layout.base_slide_menu_activity;
	public static final int city_item = R.layout.city_item;
	public static final int contactHintItem = R.layout.contact_hint_item;
	public static final int contactSelector = R.layout.contact_selector;
	public static final int detail_info_activity = R.layout.detail_info_activity;
	public static final int detail_info_item = R.layout.detail_info_item;
	public static final int extraResult = R.layout.extra_result;
	public static final int hint_item = R.layout.hint_item;
	public static final int menu_activity = R.layout.menu_activity;
	public static final int menu_divider = R.layout.menu_divider;
	public static final int menu_item = R.layout.menu_item;
	/**
	 * navigationFooter and navigation_footer are one id under two names, so both must keep
	 * pointing at the same layout.
	 */
	public static final int navigationFooter = R.layout.navigation_footer;
	public static final int navigation_footer = R.layout.navigation_footer;
	/**
	 * The field keeps the layout's spelling, so it has to match R.layout.result_dail exactly.
	 */
	public static final int result_dail = R.layout.result_dail;
	public static final int result_detail = R.layout.result_detail;
	public static final int result_dianping = R.layout.result_dianping;
	public static final int result_more = R.layout.result_more;
	public static final int result_nearby = R.layout.result_nearby;
	public static final int result_normal = R.layout.result_normal;
	public static final int result_number_info = R.layout.result_number_info;
	public static final int result_number_info_supplementary = R.layout.result_number_info_supplementary;
	public static final int result_operate = R.layout.result_operate;
	public static final int result_partner = R.layout.result_partner;
	public static final int result_partner_big = R.layout.result_partner_big;
	public static final int result_title = R.layout.result_title;
	public static final int search = R.layout.search;
	public static final int search_fragment = R.layout.search_fragment;
	public static final int search_yellow_page = R.layout.search_yellow_page;
	public static final int slide_menu_role = R.layout.slide_menu_role;
	public static final int topicDetail = R.layout.topic_detail;

	private Layout() {
	}
}
