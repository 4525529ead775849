/*
 * One titled group of navigation entries, filled by NavigationService. getSubs returns the live
 * list, so changes made through it show up in the block.
 */
package com.evrovan.sledog.framework.search.navigation;

import java.util.ArrayList;

public class NavigationBlock {
    private String title;
    private int pressEffect;
    public void setPressEffect(int pressEffect) {
        this.pressEffect = pressEffect;
    }

    private ArrayList<NavigationSubItemDynamic> subs = new ArrayList<NavigationSubItemDynamic>();

    public void addNavigationItem(NavigationSubItemDynamic navigationSubItem){
        subs.add(navigationSubItem);
    }

    public int getPressEffect() {
        return pressEffect;
    }

    public ArrayList<NavigationSubItemDynamic> getSubs() {
        return subs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
