package com.tallalix.res;

import com.obtezo.security.lite.AppResources;

/** The colours that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class ColorRes {
    /**
     * Nine levels, lv1 to lv9, one constant each. A level outside 1..9 has no colour here.
     */
    public static final int lv1_bg_color = AppResources.ExtraRes.lv1_bg_color;
    public static final int lv2_bg_color = AppResources.ExtraRes.lv2_bg_color;
    public static final int lv3_bg_color = AppResources.ExtraRes.lv3_bg_color;
    public static final int lv4_bg_color = AppResources.ExtraRes.lv4_bg_color;
    public static final int lv5_bg_color = AppResources.ExtraRes.lv5_bg_color;
    public static final int lv6_bg_color = AppResources.ExtraRes.lv6_bg_color;
    public static final int lv7_bg_color = AppResources.ExtraRes.lv7_bg_color;
    public static final int lv8_bg_color = AppResources.ExtraRes.lv8_bg_color;
    public static final int lv9_bg_color = AppResources.ExtraRes.lv9_bg_color;
}
