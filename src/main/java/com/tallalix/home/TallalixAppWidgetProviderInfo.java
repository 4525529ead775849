package com.tallalix.home;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;

/**
 * A widget of the app's own kind (a receiver of android.appwidget.action.TALLALIX_WIDGET or
 * TALLALIX_PRIVATE_PAGE), described like a system widget.
 */
public class TallalixAppWidgetProviderInfo extends AppWidgetProviderInfo {

    public TallalixAppWidgetProviderInfo(Context context, ResolveInfo ri) {
        provider = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        // loadLabel gives a CharSequence, and the label field takes a String.
        label = String.valueOf(ri.loadLabel(context.getPackageManager()));
        icon = ri.getIconResource();
        // The minimum size is one desktop cell each way, read from the Launcher's cell size.
        minWidth = Launcher.getCellWidth();
        minHeight = Launcher.getCellHeight();
    }
}
