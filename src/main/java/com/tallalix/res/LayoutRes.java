package com.tallalix.res;

import com.obtezo.security.lite.AppResources;

/** The layouts that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class LayoutRes {
    public static final int activity_entry = AppResources.LayoutRes.activity_entry;
    public static final int activity_mark_phone_num = AppResources.LayoutRes.activity_mark_phone_num;
    /**
     * The Java name floatWindowLayout reads float_window_layout in AppResources.
     */
    public static final int floatWindowLayout = AppResources.LayoutRes.float_window_layout;
    public static final int progress_layout = AppResources.LayoutRes.progress_layout;
    public static final int stars_layout = AppResources.LayoutRes.stars_layout;
    public static final int take_off_layout = AppResources.LayoutRes.take_off_layout;
}
