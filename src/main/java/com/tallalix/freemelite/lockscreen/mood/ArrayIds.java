package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.freemelite.R;

/** Arrays of the settings screen, as the R class holds them. */
public final class ArrayIds {
    /**
     * Holds the resource id, not the array. Load it through Resources.
     */
    public static final int sortNames = R.array.mood_sort_names;
}
