/*
 * Holds fixed feature flags plus static readers for values that are stored in named
 * shared-preference files. Each reader opens its file in multi-process mode and returns one stored
 * value, or null or false when the key is missing. Nothing is cached, so every call reads the file
 * again.
 */
package com.tallalix.common.config;

import android.content.Context;
import android.content.SharedPreferences;

public class TallalixCommonConfig {

    public static final boolean SHOW_TALLALIX_MAGIC_TRACK = false;
    public static final boolean SHOW_TALLALIX_PRIVATE_WEATHER = false;
    public static final boolean DATE_FORMAT_FLAG = true;
    public static final boolean  WORKSPACE_SINGLE_LINE =false;


    public static final String PACKAGE_NAME = "com.tallalix.freemelite";
    public static final boolean BUSINESS_MODE = true;



    /**
     * Returns null until some component stores a default theme name.
     */
    public static final String getDefaultThemePackageName(Context application) {
        // Multi-process mode makes the file reload when opened, so values written by another
        // process are seen.
        SharedPreferences preferences = application.getSharedPreferences("com.tallalix.home_unique_shared_prefs", Context.MODE_MULTI_PROCESS);
        String defaultPackageName = preferences.getString("default_theme_name", null);


        return defaultPackageName;
    }

    public static final String getDefaultLockscreenPackageName(Context application) {
        SharedPreferences preferences = application.getSharedPreferences("com.tallalix.home_unique_shared_prefs", Context.MODE_MULTI_PROCESS);
        String defaultPackageName = preferences.getString("default_lockscreen_name", null);

        return defaultPackageName;
    }

    public static final boolean isLockscreenUseSystemDate(Context application) {
        // The file here differs from the one the theme readers use, so this key must be written to
        // this file.
        SharedPreferences preferences = application.getSharedPreferences("com.tallalix.home.lockscreen_prefs", Context.MODE_MULTI_PROCESS);
        boolean isUseSystemDate = preferences.getBoolean("lockscreen_use_system_date", false);
        return isUseSystemDate;
    }

    public static final boolean isSupportSystemLockScreen(Context application) {
        // Gives false when the key is absent.
        SharedPreferences preferences = application.getSharedPreferences("com.tallalix.home.themeclub_prefs", Context.MODE_MULTI_PROCESS);
        boolean isSupportSystemLockScreen = preferences.getBoolean("support_system_lockscreen_wallpaper", false);
        return isSupportSystemLockScreen;
    }

    public static final boolean PUBLIC_BUSINESS_MODE = true;
    public static final boolean YOUSI_BUSINESS_MODE = false;
}
