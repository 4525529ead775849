package com.tallalix.resources;

import com.obtezo.security.lite.AppResources;

/** The drawables that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class DrawableRes {
    /**
     * Eight layers, bg_layer_1 to bg_layer_8, named like the view ids in IdRes. Each is read from
     * AppResources.DrawableRes.
     */
    public static final int bg_layer_1 = AppResources.DrawableRes.bg_layer_1;
    public static final int bg_layer_2 = AppResources.DrawableRes.bg_layer_2;
    public static final int bg_layer_3 = AppResources.DrawableRes.bg_layer_3;
    public static final int bg_layer_4 = AppResources.DrawableRes.bg_layer_4;
    public static final int bg_layer_5 = AppResources.DrawableRes.bg_layer_5;
    public static final int bg_layer_6 = AppResources.DrawableRes.bg_layer_6;
    public static final int bg_layer_7 = AppResources.DrawableRes.bg_layer_7;
    public static final int bg_layer_8 = AppResources.DrawableRes.bg_layer_8;
    public static final int cloud_a = AppResources.DrawableRes.cloud_a;
    public static final int cloud_b = AppResources.DrawableRes.cloud_b;
    public static final int launcher_left = AppResources.DrawableRes.launcher_left;
    public static final int launcher_right = AppResources.DrawableRes.launcher_right;
    public static final int plane_button = AppResources.DrawableRes.plane_button;
    public static final int plane_first_icon = AppResources.DrawableRes.plane_first_icon;
    public static final int plane_second_icon = AppResources.DrawableRes.plane_second_icon;
    public static final int progress_image = AppResources.DrawableRes.progress_image;
}
