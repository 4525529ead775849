package com.tallalix.res;

import com.obtezo.security.lite.AppResources;

/** The animations that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class AnimRes {
    /**
     * Taken from AppResources.ExtraRes, like the arrays, not from an animation group.
     */
    public static final int icon_show = AppResources.ExtraRes.icon_show;
    public static final int star_one = AppResources.ExtraRes.star_one;
    public static final int star_three = AppResources.ExtraRes.star_three;
    public static final int star_two = AppResources.ExtraRes.star_two;
}
