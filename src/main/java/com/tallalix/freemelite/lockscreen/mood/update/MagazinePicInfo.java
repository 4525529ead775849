package com.tallalix.freemelite.lockscreen.mood.update;

/**
 * One lock screen picture: its file, its texts and whether it is liked.
 */
public class MagazinePicInfo {
    private int id;
    private String path;
    private String title;
    /**
     * source and content start as empty strings, while path and title start as null.
     */
    private String source = "";
    private String content = "";
    private int likeState;
    private boolean nextAvailable;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getLikeState() { return likeState; }
    public void setLikeState(int likeState) { this.likeState = likeState; }
    /** Whether another picture can follow this one. */
    public boolean isNextAvailable() { return nextAvailable; }
    /**
     * Nothing here sets this flag; it stays false until a caller sets it.
     */
    public void setNextAvailable(boolean nextAvailable) { this.nextAvailable = nextAvailable; }
}
