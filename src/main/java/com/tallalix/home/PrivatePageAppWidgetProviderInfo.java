package com.tallalix.home;

import android.appwidget.AppWidgetProviderInfo;

/**
 * A widget that is shown as a page of its own (a private page).
 */
public class PrivatePageAppWidgetProviderInfo {
    public AppWidgetProviderInfo mAppWidgetProviderInfo;
    public PrivatePageInfo mPrivatePageInfo;

    public PrivatePageAppWidgetProviderInfo(AppWidgetProviderInfo info, PrivatePageInfo privatePageInfo) {
        mAppWidgetProviderInfo = info;
        mPrivatePageInfo = privatePageInfo;
    }
}
