package com.obtezo.security.power;

import android.graphics.drawable.Drawable;

/** One app row of PowerDetailActivity: its name, icon and power use. */
public class AppInfoItem {
    public String label;
    public Drawable icon;
    public long usage;

    /**
     * The activity is not kept; the caller sets the fields.
     */
    public AppInfoItem(PowerDetailActivity activity) {
    }
}
