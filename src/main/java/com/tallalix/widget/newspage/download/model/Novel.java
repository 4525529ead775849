package com.tallalix.widget.newspage.download.model;

/**
 * One novel of HotNovelBody's novelList: its title, image URL and website URL.
 */
public class Novel {
    private String title;
    private String imageUrl;
    private String websiteUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
