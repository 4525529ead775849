package com.obtezo.security.lite;

/** The colours that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class Colors {
    /**
     * The root pair come from R, the tab text pair from AppResources.
     */
    public static final int root_bg_off = com.tallalix.freemelite.R.color.root_bg_off;
    public static final int root_bg_on = com.tallalix.freemelite.R.color.root_bg_on;
    public static final int tab_text_normal = AppResources.ExtraRes.tab_text_normal;
    public static final int tab_text_selected = AppResources.ExtraRes.tab_text_selected;
}
