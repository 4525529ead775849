package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/**
 * Both lists start empty and are filled through their getters. moreVer is a string here, unlike
 * FunnyPictureBody's int.
 */
public class HotNovelBody extends Body {
    private ArrayList<KeyWord> novelCategorieList = new ArrayList<>();
    private ArrayList<Novel> novelList = new ArrayList<>();
    private String moreUrl;
    private String moreVer;

    public ArrayList<KeyWord> getNovelCategorieList() {
        return novelCategorieList;
    }

    public ArrayList<Novel> getNovelList() {
        return novelList;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getMoreVer() {
        return moreVer;
    }

    public void setMoreVer(String moreVer) {
        this.moreVer = moreVer;
    }
}
