package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/**
 * edList starts empty and has no setter; it is filled through the returned list. moreVer is an int
 * here.
 */
public class FunnyPictureBody extends Body {
    private ArrayList<String> edList = new ArrayList<>();
    private String moreUrl;
    private int moreVer;

    public ArrayList<String> getEdList() {
        return edList;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public int getMoreVer() {
        return moreVer;
    }

    public void setMoreVer(int moreVer) {
        this.moreVer = moreVer;
    }
}
