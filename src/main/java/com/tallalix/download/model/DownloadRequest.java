package com.tallalix.download.model;

/**
 * What to fetch and where to save it, handed to DownloadManager2.enqueue.
 */
public class DownloadRequest {
    /**
     * The URL is fixed at construction. Save path and file name stay null and total bytes stays 0
     * until they are set.
     */
    private final String url;
    private String savePath;
    private String fileName;
    private long totalBytes;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
    public String getSavePath() { return savePath; }
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public long getTotalBytes() { return totalBytes; }
    public void setTotalBytes(long totalBytes) { this.totalBytes = totalBytes; }
}
