package com.tallalix.home;

import android.appwidget.AppWidgetProviderInfo;

/**
 * A widget of the system or of the app's own kind about to be added to the desktop.
 */
public class TallalixPendingAddWidgetInfo extends PendingAddWidgetInfo {
    /** Whether the widget takes the phone's own look. */
    public boolean isPhoneStyle;

    public TallalixPendingAddWidgetInfo(AppWidgetProviderInfo info) {
        super(info);
        title = info.label;
    }
}
