package com.tallalix.res;

import com.obtezo.security.lite.AppResources;

/** The arrays that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class ArrayRes {
    /**
     * Taken from AppResources.ExtraRes, not from an array group.
     */
    public static final int numberTypes = AppResources.ExtraRes.numberTypes;
    public static final int tips = AppResources.ExtraRes.tips;
    public static final int type_name = AppResources.ExtraRes.type_name;
}
