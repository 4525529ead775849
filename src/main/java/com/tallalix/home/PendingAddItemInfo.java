package com.tallalix.home;

import android.content.ComponentName;

/**
 * An item about to be added to the desktop from the toggle bar's lists.
 */
public class PendingAddItemInfo extends ItemInfo {
    /** The component of the widget or shortcut to add. */
    public ComponentName componentName;
}
