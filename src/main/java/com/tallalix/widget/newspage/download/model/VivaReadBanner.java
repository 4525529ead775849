package com.tallalix.widget.newspage.download.model;

/**
 * A banner of VivaReadBody's vivaReadBannerList; its fields mirror VivaRead's with "Banner" in the
 * names and no view count.
 */
public class VivaReadBanner {
    private String articleBannerId;
    private String imageBannerUrl;
    private String clickBannerUrl;
    private String articleBannerTitle;
    private long articleBannerTime;

    public String getArticleBannerId() {
        return articleBannerId;
    }

    public void setArticleBannerId(String articleBannerId) {
        this.articleBannerId = articleBannerId;
    }

    public String getImageBannerUrl() {
        return imageBannerUrl;
    }

    public void setImageBannerUrl(String imageBannerUrl) {
        this.imageBannerUrl = imageBannerUrl;
    }

    public String getClickBannerUrl() {
        return clickBannerUrl;
    }

    public void setClickBannerUrl(String clickBannerUrl) {
        this.clickBannerUrl = clickBannerUrl;
    }

    public String getArticleBannerTitle() {
        return articleBannerTitle;
    }

    public void setArticleBannerTitle(String articleBannerTitle) {
        this.articleBannerTitle = articleBannerTitle;
    }

    public long getArticleBannerTime() {
        return articleBannerTime;
    }

    public void setArticleBannerTime(long articleBannerTime) {
        this.articleBannerTime = articleBannerTime;
    }
}
