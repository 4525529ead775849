package com.tallalix.widget.newspage.download.model;

/**
 * A hot apps banner: its image URL and an apkId, the same field HotApp carries.
 */
public class HotAppBanner {
    private int apkId;
    private String imageUrl;

    public int getApkId() {
        return apkId;
    }

    public void setApkId(int apkId) {
        this.apkId = apkId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
