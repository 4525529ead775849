package com.tallalix.download.db;

import com.tallalix.download.model.DownloadInfo;

/**
 * One row of the DOWNLOADS table.
 */
public class DownloadRecord {
    private int id;
    private String url;
    private String destination;
    private String name;
    private int status;
    private long startTime;
    private long size;
    private long downloadedSize;

    /**
     * Used by DownloadDatabase.read, which fills every field through the setters.
     */
    public DownloadRecord() {
    }

    /**
     * Copies a DownloadInfo field by field. The Date start time becomes epoch milliseconds, and a
     * null start time is stored as 0, so 0 cannot be told apart from "never started".
     */
    public DownloadRecord(DownloadInfo info) {
        id = info.getId();
        url = info.getUrl();
        destination = info.getDestination();
        name = info.getName();
        status = info.getStatus();
        startTime = info.getStartTime() != null ? info.getStartTime().getTime() : 0;
        size = info.getSize();
        downloadedSize = info.getDownloadedSize();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
}
