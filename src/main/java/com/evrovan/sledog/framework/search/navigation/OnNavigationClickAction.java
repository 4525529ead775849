/*
 * Callback that receives the clicked NavigationSubItemDynamic entry.
 */
package com.evrovan.sledog.framework.search.navigation;

public interface OnNavigationClickAction {
    public void naviClicked(NavigationSubItemDynamic item);
}
