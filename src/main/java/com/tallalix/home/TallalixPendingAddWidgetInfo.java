package com.tallalix.home;

import android.appwidget.AppWidgetProviderInfo;

/**
 * A widget of the system or of the app's own kind about to be added to the desktop.
 */
public class TallalixPendingAddWidgetInfo extends PendingAddWidgetInfo {
    /** Whether the widget takes the phone's own look. */
    public boolean isPhoneStyle;
    /** The preview the toggle bar shows for it. */
    public android.graphics.drawable.Drawable mDrawable;
    /** The point icon of a private page. */
    public android.graphics.drawable.Drawable mPointIcon;
    /** Whether it is added as a private page. */
    public boolean mIsPrivateWiget;
    /** The two digits of today's day, for the calendar widget's icon. */
    public int recordDayFirst;
    public int recordDaySecond;

    /**
     * The title is the provider's label as it is at construction; it does not follow later label
     * changes.
     */
    public TallalixPendingAddWidgetInfo(AppWidgetProviderInfo info) {
        super(info);
        title = info.label;
    }
}
