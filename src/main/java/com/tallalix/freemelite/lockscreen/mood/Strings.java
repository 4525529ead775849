package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.freemelite.R;

/** Strings of the update screen, as the R class holds them. */
public final class Strings {
    /**
     * String resource ids. Fetch the text with getString.
     */
    public static final int sizeFormat = R.string.mood_size_format;
    public static final int statusFinished = R.string.mood_status_finished;
    public static final int statusStopped = R.string.mood_status_stopped;
    public static final int statusUpdating = R.string.mood_status_updating;
    public static final int updateTitle = R.string.mood_update_title;
}
