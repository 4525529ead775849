package com.tallalix.res;

import com.obtezo.security.lite.AppResources;

/** The drawables that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class DrawableRes {
    /**
     * These five backgrounds share the suffixes ad, adscam, harass, noname and promotion with the
     * icon_mark drawables. Trust has a mark only.
     */
    public static final int bg_rightlist_ad = AppResources.DrawableRes.bg_rightlist_ad;
    public static final int bg_rightlist_adscam = AppResources.DrawableRes.bg_rightlist_adscam;
    public static final int bg_rightlist_harass = AppResources.DrawableRes.bg_rightlist_harass;
    public static final int bg_rightlist_noname = AppResources.DrawableRes.bg_rightlist_noname;
    public static final int bg_rightlist_promotion = AppResources.DrawableRes.bg_rightlist_promotion;
    public static final int bg_titlebar_detected = AppResources.DrawableRes.bg_titlebar_detected;
    public static final int composer_icon = AppResources.DrawableRes.composer_icon;
    /**
     * The only id here taken from the network monitor's own R class rather than from AppResources.
     */
    public static final int ic_launcher = com.tallalix.sc.network.monitor.R.drawable.ic_launcher;
    public static final int icon_dark = AppResources.DrawableRes.icon_dark;
    public static final int icon_mark_ad = AppResources.DrawableRes.icon_mark_ad;
    public static final int icon_mark_adscam = AppResources.DrawableRes.icon_mark_adscam;
    public static final int icon_mark_harass = AppResources.DrawableRes.icon_mark_harass;
    public static final int icon_mark_noname = AppResources.DrawableRes.icon_mark_noname;
    public static final int icon_mark_promotion = AppResources.DrawableRes.icon_mark_promotion;
    public static final int icon_mark_trust = AppResources.DrawableRes.icon_mark_trust;
    public static final int icon_warning = AppResources.DrawableRes.icon_warning;
    /**
     * left_icon_1..4 and right_icon_1..4 form four numbered pairs.
     */
    public static final int left_icon_1 = AppResources.DrawableRes.left_icon_1;
    public static final int left_icon_2 = AppResources.DrawableRes.left_icon_2;
    public static final int left_icon_3 = AppResources.DrawableRes.left_icon_3;
    public static final int left_icon_4 = AppResources.DrawableRes.left_icon_4;
    public static final int mark_phone_normal_up_bg = AppResources.DrawableRes.mark_phone_normal_up_bg;
    public static final int moving_star = AppResources.DrawableRes.moving_star;
    public static final int progress_background = AppResources.DrawableRes.progress_background;
    public static final int question_dark = AppResources.DrawableRes.question_dark;
    public static final int right_icon_1 = AppResources.DrawableRes.right_icon_1;
    public static final int right_icon_2 = AppResources.DrawableRes.right_icon_2;
    public static final int right_icon_3 = AppResources.DrawableRes.right_icon_3;
    public static final int right_icon_4 = AppResources.DrawableRes.right_icon_4;
    /**
     * Same names as animations in AnimRes, but these come from the drawable group.
     */
    public static final int star_one = AppResources.DrawableRes.star_one;
    public static final int star_three = AppResources.DrawableRes.star_three;
    public static final int star_two = AppResources.DrawableRes.star_two;
    public static final int take_off_center = AppResources.DrawableRes.take_off_center;
    public static final int take_off_left = AppResources.DrawableRes.take_off_left;
    public static final int take_off_right = AppResources.DrawableRes.take_off_right;
    /**
     * The Java names typeIcon0..5 read type_icon0..5 in AppResources.
     */
    public static final int typeIcon0 = AppResources.DrawableRes.type_icon0;
    public static final int typeIcon1 = AppResources.DrawableRes.type_icon1;
    public static final int typeIcon2 = AppResources.DrawableRes.type_icon2;
    public static final int typeIcon3 = AppResources.DrawableRes.type_icon3;
    public static final int typeIcon4 = AppResources.DrawableRes.type_icon4;
    public static final int typeIcon5 = AppResources.DrawableRes.type_icon5;
}
