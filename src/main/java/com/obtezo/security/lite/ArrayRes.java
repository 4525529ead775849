package com.obtezo.security.lite;

/** The arrays that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class ArrayRes {
    /**
     * appActions and sortOrders come from AppResources, mode_options from R.
     */
    public static final int appActions = AppResources.ExtraRes.appActions;
    public static final int mode_options = com.tallalix.freemelite.R.array.mode_options;
    public static final int sortOrders = AppResources.ExtraRes.sortOrders;
}
