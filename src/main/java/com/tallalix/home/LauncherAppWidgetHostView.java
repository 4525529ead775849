package com.tallalix.home;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view of a widget on the desktop.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }
}
