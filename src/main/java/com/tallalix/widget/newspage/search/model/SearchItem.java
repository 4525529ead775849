package com.tallalix.widget.newspage.search.model;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

/** One search result: an app (type 0), a contact (type 1) or a website (type 2). */
public class SearchItem {
    /**
     * An unset type reads 0, the app type. Unset fields read null, and nothing here checks that
     * the fields match the type.
     */
    private int mType;
    private String mName;
    private ComponentName mCoName;
    private Drawable mIcon;
    private String mLookup;
    private String mContactId;

    public int getmType() {
        return mType;
    }

    public void setmType(int type) {
        mType = type;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String name) {
        mName = name;
    }

    public ComponentName getmCoName() {
        return mCoName;
    }

    public void setmCoName(ComponentName coName) {
        mCoName = coName;
    }

    /**
     * Returns whatever setIcon last stored, or null.
     */
    public Drawable getIconDrawabale() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public String getmLookup() {
        return mLookup;
    }

    public void setmLookup(String lookup) {
        mLookup = lookup;
    }

    public String getmContactId() {
        return mContactId;
    }

    public void setmContactId(String contactId) {
        mContactId = contactId;
    }
}
