package com.tallalix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default preferences.
 */
public class PreferenceUtils {
    public static SharedPreferences getPreferences(Context context) {
        // The default file, shared with anything else reading the default preferences.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
