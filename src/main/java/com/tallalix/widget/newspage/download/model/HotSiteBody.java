package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/**
 * The list starts empty and is filled through its getter.
 */
public class HotSiteBody extends Body {
    private ArrayList<WebSite> webSiteList = new ArrayList<>();

    public ArrayList<WebSite> getWebSiteList() {
        return webSiteList;
    }
}
