package com.obtezo.security.lite;

/** The dimensions that the code reads by these names; the ids are those of AppResources and the R classes. */
public final class Dimen {
    public static final int batteryBarWidth = com.tallalix.freemelite.R.dimen.batteryBarWidth;
    /**
     * The indicator and remaining-text sizes come from AppResources; the battery bar and tall
     * scroll sizes come from R.
     */
    public static final int indicator_padding_left = AppResources.DimenRes.indicator_padding_left;
    public static final int indicator_padding_right = AppResources.DimenRes.indicator_padding_right;
    public static final int remain_text_max_width = AppResources.DimenRes.remain_text_max_width;
    public static final int remain_text_small_size = AppResources.DimenRes.remain_text_small_size;
    public static final int tallScrollHeight = com.tallalix.freemelite.R.dimen.tallScrollHeight;
}
