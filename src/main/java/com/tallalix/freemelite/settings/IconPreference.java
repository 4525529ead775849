/*
 * Sets a custom row layout on a plain Preference, so the preference XML can place icon_preference
 * rows.
 */
package com.tallalix.freemelite.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.tallalix.freemelite.R;

public class IconPreference extends Preference {
    public IconPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.icon_preference);
    }
}
