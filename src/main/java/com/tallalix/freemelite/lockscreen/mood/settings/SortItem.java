package com.tallalix.freemelite.lockscreen.mood.settings;

/**
 * One picture sort that can be subscribed to.
 */
public class SortItem {
    /**
     * code identifies the sort. SubscribeAdapter uses it as the row id, and UpdateZip carries the
     * same code.
     */
    private int code;
    private String name;
    private String downloadUrl;
    /**
     * selected means the sort is subscribed and its grid checkbox is ticked.
     */
    private boolean selected;
    private int version;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
}
