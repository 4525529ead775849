package com.app.res;

import com.tallalix.freemelite.R;

/** The caller-ID app's drawable resources, by the names the code reads. */
public final class Drawable {
	/**
	 * The coupon_ fields keep their resource names; the others are camelCase forms, so
	 * input_delete becomes inputDelete.
	 */
	public static final int coupon_certificate = R.drawable.coupon_certificate;
	public static final int coupon_favorable = R.drawable.coupon_favorable;
	public static final int coupon_order = R.drawable.coupon_order;
	public static final int coupon_take_out = R.drawable.coupon_take_out;
	public static final int coupon_ticket = R.drawable.coupon_ticket;
	public static final int coupon_tuan = R.drawable.coupon_tuan;
	public static final int dianping_logo_default = R.drawable.dianping_logo_default;
	public static final int inputDelete = R.drawable.input_delete;
	public static final int inputDeletePressed = R.drawable.input_delete_pressed;
	public static final int logo_default = R.drawable.logo_default;
	public static final int noResult = R.drawable.no_result;
	public static final int partner_big_default = R.drawable.partner_big_default;
	public static final int searchIcon = R.drawable.search_icon;
	public static final int titleBar = R.drawable.title_bar;
	public static final int topicClose = R.drawable.topic_close;
	public static final int topicClosePressed = R.drawable.topic_close_pressed;

	private Drawable() {
	}
}
