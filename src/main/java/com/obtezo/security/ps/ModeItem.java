package com.obtezo.security.ps;

import android.graphics.drawable.Drawable;

/** One mode row of PowerSaving_ModeChoose. */
public class ModeItem {
    Drawable icon;
    public String title;
    String timeText;
    String summary;
    boolean marked;

    public ModeItem(PowerSaving_ModeChoose activity) {
    }

    public void setIcon(Drawable icon) { this.icon = icon; }
    public void setTitle(String title) { this.title = title; }
    public void setTimeText(String timeText) { this.timeText = timeText; }
    public void setSummary(String summary) { this.summary = summary; }
    public void setMarked(boolean marked) { this.marked = marked; }
}
