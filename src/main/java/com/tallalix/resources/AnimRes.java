package com.tallalix.resources;

import com.obtezo.security.lite.AppResources;

/** The animations that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class AnimRes {
    /**
     * Same names as drawables and view ids, each read from its own AppResources group.
     */
    public static final int launcher_left = AppResources.ExtraRes.launcher_left;
    public static final int plane_first_icon = AppResources.ExtraRes.plane_first_icon;
    public static final int plane_second_icon = AppResources.ExtraRes.plane_second_icon;
}
