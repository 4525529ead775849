package com.tallalix.res;

import com.obtezo.security.lite.AppResources;

/** The dimensions that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class DimenRes {
    /**
     * Mirrors AppResources.DimenRes.floatWindowOffsetY under the same name.
     */
    public static final int floatWindowOffsetY = AppResources.DimenRes.floatWindowOffsetY;
}
