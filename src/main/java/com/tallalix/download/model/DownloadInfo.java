package com.tallalix.download.model;

import java.util.Date;

/**
 * One download as DownloadManager2 and the download table keep it. Status: 1 running, 2 finished,
 * 3 failed, 4 paused, 5 pending.
 */
public class DownloadInfo {
    /**
     * Stored as-is in the INTEGER STATUS column through DownloadRecord, so these values must not
     * be renumbered once rows exist.
     */
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_PENDING = 5;

    private int id;
    private String url;
    private String destination;
    private String name;
    private int status;
    /**
     * May be null. DownloadRecord then stores 0 in START_TIME.
     */
    private Date startTime;
    private long size;
    private long downloadedSize;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The folder the file is saved in. */
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    /** The file name inside the destination folder. */
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getDownloadedSize() { return downloadedSize; }
    public void setDownloadedSize(long downloadedSize) { this.downloadedSize = downloadedSize; }
}
