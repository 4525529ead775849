package com.tallalix.shared_prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The theme club's preferences.
 */
public class ThemeClubSharedPrefs {
    public static final String PREFS_NAME = "themeclub_prefs";

    /**
     * A file separate from the launcher's, private to this app.
     */
    public static SharedPreferences getThmeClubPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
