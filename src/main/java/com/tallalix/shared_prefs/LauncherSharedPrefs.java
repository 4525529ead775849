package com.tallalix.shared_prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's own preferences (theme, wallpaper, loading flags).
 */
public class LauncherSharedPrefs {
    /**
     * Anything reading the launcher's settings has to open the file by this same name.
     */
    public static final String PREFS_NAME = "launcher_prefs";

    public static SharedPreferences getLauncherPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
