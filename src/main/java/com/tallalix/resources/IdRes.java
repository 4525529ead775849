package com.tallalix.resources;

import com.obtezo.security.lite.AppResources;

/** The view ids that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class IdRes {
    /**
     * Names shared with DrawableRes or AnimRes are taken here from AppResources.IdRes, the view-id
     * group. The bg_layer views are numbered 1 to 8, like their drawables.
     */
    public static final int bg_layer_1 = AppResources.IdRes.bg_layer_1;
    public static final int bg_layer_2 = AppResources.IdRes.bg_layer_2;
    public static final int bg_layer_3 = AppResources.IdRes.bg_layer_3;
    public static final int bg_layer_4 = AppResources.IdRes.bg_layer_4;
    public static final int bg_layer_5 = AppResources.IdRes.bg_layer_5;
    public static final int bg_layer_6 = AppResources.IdRes.bg_layer_6;
    public static final int bg_layer_7 = AppResources.IdRes.bg_layer_7;
    public static final int bg_layer_8 = AppResources.IdRes.bg_layer_8;
    public static final int cloud_a = AppResources.IdRes.cloud_a;
    public static final int cloud_b = AppResources.IdRes.cloud_b;
    public static final int cloud_container = AppResources.IdRes.cloud_container;
    public static final int floating_icon = AppResources.IdRes.floating_icon;
    public static final int floating_subtitle = AppResources.IdRes.floating_subtitle;
    public static final int floating_title = AppResources.IdRes.floating_title;
    public static final int launcher_container = AppResources.IdRes.launcher_container;
    public static final int launcher_left = AppResources.IdRes.launcher_left;
    public static final int launcher_right = AppResources.IdRes.launcher_right;
    public static final int plane_button = AppResources.IdRes.plane_button;
    public static final int plane_container = AppResources.IdRes.plane_container;
    public static final int plane_first_icon = AppResources.IdRes.plane_first_icon;
    public static final int plane_second_icon = AppResources.IdRes.plane_second_icon;
}
