/*
 * Navigation action that launches ExtraResultActivity with a search built from a navigation item
 * and a location, both held from construction. doAction forwards them, with the stored resource
 * id, to commitOpSearch, which other code can also call directly. It starts the activity only when
 * the network check passes; otherwise it shows a toast.
 */
package com.evrovan.sledog.app.search.navigation.action;

import android.content.Context;
import android.content.Intent;

import com.evrovan.sledog.app.search.main.ExtraResultActivity;
import com.evrovan.sledog.app.ui.dialog.SledogToast;
import com.evrovan.sledog.framework.Location.LocationInfo;
import com.evrovan.sledog.framework.search.navigation.NavigationSubItemDynamic;

public class SearchAction extends BaseAction {
    private LocationInfo mLocInfo;
    private NavigationSubItemDynamic mNavSubItem;
    private int searchFunction;

    public SearchAction(NavigationSubItemDynamic item, LocationInfo locationInfo, int searchFunctionResId) {
        this.mNavSubItem = item;
        this.mLocInfo = locationInfo;
        this.searchFunction = searchFunctionResId;
    }

    public static void commitOpSearch(Context context, NavigationSubItemDynamic item, LocationInfo locationInfo, int searchFunctionResId) {
        if (isNetWorkConnected()) {
            Intent intent = new Intent(context, ExtraResultActivity.class);
            // Both item and locationInfo are dereferenced here, so neither may be null. The search
            // values come from the item, and the city and coordinates come from the location.
            ExtraResultActivity.initIntent(intent, item.getSearchType(), item.getDisplayName(), item.getSearchWord(),
                    locationInfo.getCityName(), item.getTitle(), searchFunctionResId, item.getSearchCategory(),
                    locationInfo.getLatitude(), locationInfo.getLongitude());
            context.startActivity(intent);
            return;
        }
        SledogToast.getInstance().show("没有网络，请打开网络连接");
    }

    public void doAction(Context context, Object obj) {
        commitOpSearch(context, this.mNavSubItem, this.mLocInfo, this.searchFunction);
    }
}
