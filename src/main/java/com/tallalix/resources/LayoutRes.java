package com.tallalix.resources;

import com.obtezo.security.lite.AppResources;

/** The layouts that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class LayoutRes {
    /**
     * Each id just mirrors AppResources.LayoutRes; a layout must be added there before code can
     * read it here.
     */
    public static final int background_layout = AppResources.LayoutRes.background_layout;
    public static final int cloud_layout = AppResources.LayoutRes.cloud_layout;
    public static final int floating_layout = AppResources.LayoutRes.floating_layout;
    public static final int launcher_layout = AppResources.LayoutRes.launcher_layout;
    public static final int plane_group = AppResources.LayoutRes.plane_group;
}
