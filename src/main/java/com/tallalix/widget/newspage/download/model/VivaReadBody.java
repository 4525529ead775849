package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/**
 * Articles and banners come in separate lists, both starting empty and filled through their
 * getters.
 */
public class VivaReadBody extends Body {
    private ArrayList<VivaRead> vivaReadList = new ArrayList<>();
    private ArrayList<VivaReadBanner> vivaReadBannerList = new ArrayList<>();

    public ArrayList<VivaRead> getVivaReadList() {
        return vivaReadList;
    }

    public ArrayList<VivaReadBanner> getVivaReadBannerList() {
        return vivaReadBannerList;
    }
}
