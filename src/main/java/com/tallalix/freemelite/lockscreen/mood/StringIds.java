package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.freemelite.R;

/** Strings of the settings screens, as the R class holds them. */
public final class StringIds {
    /**
     * String resource ids. Fetch the text with getString.
     */
    public static final int deselectAll = R.string.mood_deselect_all;
    public static final int infoDialogButton = R.string.mood_info_dialog_button;
    public static final int infoDialogTitle = R.string.mood_info_dialog_title;
    public static final int nameSeparator = R.string.mood_name_separator;
    public static final int selectAll = R.string.mood_select_all;
    public static final int settingsTitle = R.string.mood_settings_title;
    public static final int sizeLabel = R.string.mood_size_label;
    public static final int sortDialogTitle = R.string.mood_sort_dialog_title;
    public static final int sortItemNote = R.string.mood_sort_item_note;
    public static final int subscribeTitle = R.string.mood_subscribe_title;
}
