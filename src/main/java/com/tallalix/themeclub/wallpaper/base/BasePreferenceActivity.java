package com.tallalix.themeclub.wallpaper.base;

import android.preference.PreferenceActivity;

/**
 * The preference screens of the theme club's wallpaper part (ThirdPartyPickersActivity).
 */
public class BasePreferenceActivity extends PreferenceActivity {
}
