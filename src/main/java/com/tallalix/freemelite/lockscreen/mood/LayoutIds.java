package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.freemelite.R;

/** Layouts of the settings screens, as the R class holds them. */
public final class LayoutIds {
    /**
     * Layout resource ids, for setContentView or an inflater.
     */
    public static final int customActionbar = R.layout.mood_custom_actionbar;
    public static final int settingsActivity = R.layout.mood_settings_activity;
    public static final int subscribeActivity = R.layout.mood_subscribe_activity;
}
