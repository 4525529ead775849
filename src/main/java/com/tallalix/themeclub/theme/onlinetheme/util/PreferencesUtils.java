package com.tallalix.themeclub.theme.onlinetheme.util;

import android.content.Context;

import com.tallalix.shared_prefs.ThemeClubSharedPrefs;

/**
 * The online themes' values in the theme club's preferences (a theme's download id under its
 * id); a missing number reads -1.
 */
public class PreferencesUtils {

    public static long getLong(Context context, String key) {
        // A key that was never stored reads -1.
        return ThemeClubSharedPrefs.getThmeClubPrefs(context).getLong(key, -1);
    }

    public static boolean putLong(Context context, String key, long value) {
        // commit writes synchronously and returns whether the value was stored.
        return ThemeClubSharedPrefs.getThmeClubPrefs(context).edit().putLong(key, value).commit();
    }
}
