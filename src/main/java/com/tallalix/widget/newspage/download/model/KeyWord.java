package com.tallalix.widget.newspage.download.model;

/**
 * A name and its website URL; HotNovelBody uses it for categories and HotVideoBody for video
 * words.
 */
public class KeyWord {
    private String name;
    private String websiteUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
