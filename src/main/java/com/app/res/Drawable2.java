package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's drawable resources, by the names the code reads. */
public final class Drawable2 {
	public static final int default_item_icon = R.drawable.default_item_icon;
	public static final int default_shop_pic = R.drawable.default_shop_pic;
	public static final int empty_tip = R.drawable.empty_tip;
	public static final int icon_address = R.drawable.icon_address;
	public static final int icon_phone = R.drawable.icon_phone;
	public static final int list_divider = R.drawable.list_divider;
	public static final int no_result_image = R.drawable.no_result_image;
	/**
	 * The number is part of each resource name; the set runs 5029, 5030, then 5033 to 5036, with
	 * no 5031 or 5032.
	 */
	public static final int partner_icon_5029 = R.drawable.partner_icon_5029;
	public static final int partner_icon_5030 = R.drawable.partner_icon_5030;
	public static final int partner_icon_5033 = R.drawable.partner_icon_5033;
	public static final int partner_icon_5034 = R.drawable.partner_icon_5034;
	public static final int partner_icon_5035 = R.drawable.partner_icon_5035;
	public static final int partner_icon_5036 = R.drawable.partner_icon_5036;
	public static final int searchEmpty = R.drawable.search_empty;
	public static final int search_input_icon = R.drawable.search_input_icon;
	public static final int topic_close_bg = R.drawable.topic_close_bg;
	/**
	 * These are camelCase forms of update_exist_normal and update_exist_pressed.
	 */
	public static final int updateExistNormal = R.drawable.update_exist_normal;
	public static final int updateExistPressed = R.drawable.update_exist_pressed;

	private Drawable2() {
	}
}
