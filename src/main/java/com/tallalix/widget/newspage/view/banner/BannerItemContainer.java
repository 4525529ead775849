package com.tallalix.widget.newspage.view.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

/** One banner page: its image, the URL a click opens, and the ad it shows if it is an ad page. */
public class BannerItemContainer extends FrameLayout {
    /**
     * Null until setLogoView; the container never adds this view as its child.
     */
    private ImageView mLogoView;
    private String mClickUrl;
    private boolean mAdBanner;
    /**
     * Null until setAdList; the list is stored as given, not copied.
     */
    private ArrayList<Map<String, Object>> mAdList;

    public BannerItemContainer(Context context) {
        super(context);
    }

    public ImageView getLogoView() {
        return mLogoView;
    }

    public void setLogoView(ImageView logoView) {
        mLogoView = logoView;
    }

    public String getClickUrl() {
        return mClickUrl;
    }

    public void setClickUrl(String clickUrl) {
        mClickUrl = clickUrl;
    }

    public boolean isAdBanner() {
        return mAdBanner;
    }

    public void setAdBanner(boolean adBanner) {
        mAdBanner = adBanner;
    }

    public ArrayList<Map<String, Object>> getAdList() {
        return mAdList;
    }

    public void setAdList(ArrayList<Map<String, Object>> adList) {
        mAdList = adList;
    }
}
