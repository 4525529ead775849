package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.freemelite.R;

/** Dimensions of the update screen, as the R class holds them. */
public final class Dimens {
    /**
     * A resource id. Resources turns it into pixels.
     */
    public static final int indicatorMargin = R.dimen.mood_indicator_margin;
}
