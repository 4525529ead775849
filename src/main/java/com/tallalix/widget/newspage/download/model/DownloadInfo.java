package com.tallalix.widget.newspage.download.model;

/** One downloaded (or cached) card answer, holding its parsed body. */
public class DownloadInfo {
    /**
     * Public and null until a body is set; getBodyInfo returns it as it stands.
     */
    public Body mBodyInfo;

    public Body getBodyInfo() {
        return mBodyInfo;
    }
}
