package com.tallalix.widget.newspage.download.model;

/** One hot word; read by Gson from the hot words answer. isNew is 1 for a word marked new. */
public class HotWord {
    private String title;
    private String showUrl;
    private int isNew;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    /**
     * Returns the int flag, not a boolean; compare it with 1.
     */
    public int isNew() {
        return isNew;
    }

    public void setNew(int isNew) {
        this.isNew = isNew;
    }
}
