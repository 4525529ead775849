/*
 * Holds a card list plus ad, hot-website, user-manager and update-interval values as a Body
 * subtype, read and written through plain getters and setters. The update interval goes in as
 * whole days and comes back from getUpdateDeltaTime as milliseconds.
 */
package com.tallalix.widget.newspage.download.model;

import com.tallalix.widget.newspage.NewsSettingActivity;

import java.util.ArrayList;

public class CardManagerBody extends Body {
    private int adswitch;
    private String adtime;
    /**
     * Starts as an empty list, so getCardShowList returns a non-null list until setCardShowList is
     * given null. The getter and setter pass the same list object, so a caller's changes show up
     * here.
     */
    private ArrayList<NewsSettingActivity.CardItem> cardShowList = new ArrayList<>();
    private boolean showHotWebsites;
    private long updateDeltaTime;
    private boolean userManagerEnable;

    public int getAdswitch() {
        return adswitch;
    }

    public String getAdtime() {
        return adtime;
    }

    public ArrayList<NewsSettingActivity.CardItem> getCardShowList() {
        return cardShowList;
    }

    public long getUpdateDeltaTime() {
        return updateDeltaTime;
    }

    public boolean isShowHotWebsites() {
        return showHotWebsites;
    }

    public boolean isUserManagerEnable() {
        return userManagerEnable;
    }

    public void setAdswitch(int adswitch) {
        this.adswitch = adswitch;
    }

    public void setAdtime(String adtime) {
        this.adtime = adtime;
    }

    public void setCardShowList(ArrayList<NewsSettingActivity.CardItem> cardShowList) {
        this.cardShowList = cardShowList;
    }

    public void setShowHotWebsites(boolean showHotWebsites) {
        this.showHotWebsites = showHotWebsites;
    }

    // days converted to milliseconds
    public void setUpdateDeltaTime(int days) {
        // Casting to long before multiplying keeps the product from overflowing int. For example,
        // 30 days gives 2,592,000,000 ms, which is above the int limit of 2,147,483,647 and would
        // wrap to a negative value in int arithmetic.
        this.updateDeltaTime = ((long) days) * 86400000;
    }

    public void setUserManagerEnable(boolean userManagerEnable) {
        this.userManagerEnable = userManagerEnable;
    }
}
