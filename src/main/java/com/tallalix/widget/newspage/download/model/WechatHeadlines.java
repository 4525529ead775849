package com.tallalix.widget.newspage.download.model;

/**
 * One headline: title, link, source and image URL; readNum is an int while pubTime is a long.
 */
public class WechatHeadlines {
    private String title;
    private String link;
    private String pubSource;
    private int readNum;
    private long pubTime;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPubSource() {
        return pubSource;
    }

    public void setPubSource(String pubSource) {
        this.pubSource = pubSource;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public long getPubTime() {
        return pubTime;
    }

    public void setPubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
