package com.tallalix.res;

import com.obtezo.security.lite.AppResources;

/** The strings that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class StringRes {
    /**
     * Each mirrors the AppResources.StringRes id of the same name.
     */
    public static final int mark_app_name = AppResources.StringRes.mark_app_name;
    public static final int markrule = AppResources.StringRes.markrule;
    public static final int open_main = AppResources.StringRes.open_main;
    public static final int open_tip = AppResources.StringRes.open_tip;
}
