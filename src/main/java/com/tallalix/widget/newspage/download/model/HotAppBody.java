package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/**
 * Both lists start empty and are filled through their getters.
 */
public class HotAppBody extends Body {
    private ArrayList<HotApp> hotApps = new ArrayList<>();
    private ArrayList<HotAppBanner> hotAppBanners = new ArrayList<>();

    public ArrayList<HotApp> getHotApps() {
        return hotApps;
    }

    public ArrayList<HotAppBanner> getHotAppBanners() {
        return hotAppBanners;
    }
}
