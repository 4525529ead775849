/*
 * Holds one searchable app entry: its id, launch intent, title, type, icon and the pinyin units of
 * its name, which start as an empty list. recycle detaches the icon's callback and clears and
 * drops the pinyin list. After that, getmIcon and getmNamePinyinUnits return null until they are
 * set again.
 */
package com.tallalix.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class SearchAppItemInfo {

    private Drawable mIcon;
    public String title;
    public int type;
    public Intent intent;
    private long id;
    /**
     * Callers fill this through the list the getter returns; the constructor keeps it non-null
     * until recycle.
     */
    private List<PinyinUnit> mNamePinyinUnits;

    public SearchAppItemInfo(long id, Intent intent, String title) {
        this.id = id;
        this.intent = intent;
        this.title = title;
        this.setmNamePinyinUnits(new ArrayList<PinyinUnit>());
    }

    public long getId() {
        return id;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Drawable getmIcon() {
        return mIcon;
    }

    public List<PinyinUnit> getmNamePinyinUnits() {
        return mNamePinyinUnits;
    }

    public void recycle() {
        if (mIcon != null) {
            // Clearing the callback stops the drawable from keeping a reference to the view it was
            // last drawn in.
            mIcon.setCallback(null);
            mIcon = null;
        }
        if (mNamePinyinUnits != null) {
            mNamePinyinUnits.clear();
            mNamePinyinUnits = null;
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmIcon(Drawable mIcon) {
        this.mIcon = mIcon;
    }

    public void setmNamePinyinUnits(List<PinyinUnit> mNamePinyinUnits) {
        this.mNamePinyinUnits = mNamePinyinUnits;
    }
}
