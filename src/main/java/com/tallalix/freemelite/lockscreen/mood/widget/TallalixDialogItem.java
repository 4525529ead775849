package com.tallalix.freemelite.lockscreen.mood.widget;

/**
 * One choice of a TallalixDialog list, with an optional note under it.
 */
public class TallalixDialogItem {
    private String title;
    private String summary;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * Null means the list row has no second line.
     */
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
}
