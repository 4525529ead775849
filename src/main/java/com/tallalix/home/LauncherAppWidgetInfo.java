package com.tallalix.home;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;

/**
 * A widget on the desktop.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    /** The id the AppWidgetHost gave the widget. */
    public int appWidgetId = -1;
    public ComponentName providerName;
    public AppWidgetHostView hostView;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
        // A span of -1 means not yet known. The loader sets the stored spans, and findFreeCell
        // marks no cell for a negative span.
        spanX = -1;
        spanY = -1;
    }

    @Override
    void onAddToDatabase(android.content.ContentValues values) {
        super.onAddToDatabase(values);
        // The widget id is the only column added to what ItemInfo writes.
        values.put(LauncherSettings.Favorites.APPWIDGET_ID, appWidgetId);
    }
}
