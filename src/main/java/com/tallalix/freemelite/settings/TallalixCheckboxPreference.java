package com.tallalix.freemelite.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * The check box preference of the settings screens' XML.
 */
public class TallalixCheckboxPreference extends CheckBoxPreference {
    /**
     * This two-argument constructor is the one XML inflation calls.
     */
    public TallalixCheckboxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
