package com.tallalix.home;

import android.appwidget.AppWidgetProviderInfo;

/**
 * A widget about to be added to the desktop.
 */
public class PendingAddWidgetInfo extends PendingAddItemInfo {
    public int minWidth;
    public int minHeight;
    public int minSpanX = 1;
    public int minSpanY = 1;
    public int previewImage;
    public int icon;
    public AppWidgetProviderInfo info;

    public PendingAddWidgetInfo(AppWidgetProviderInfo i) {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
        info = i;
        componentName = i.provider;
        minWidth = i.minWidth;
        minHeight = i.minHeight;
        previewImage = i.previewImage;
        icon = i.icon;
    }
}
