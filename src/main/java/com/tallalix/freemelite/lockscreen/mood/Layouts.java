package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.freemelite.R;

/** Layouts of the update screen, as the R class holds them. */
public final class Layouts {
    /**
     * Layout resource ids, for an inflater.
     */
    public static final int updateItem = R.layout.mood_update_item;
    public static final int updateMain = R.layout.mood_update_main;
}
