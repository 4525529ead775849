package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/**
 * Unlike the other bodies, both lists start null until set, so readers must check for null.
 */
public class HotVideoBody extends Body {
    private ArrayList<HotVideo> hotVideos;
    private ArrayList<KeyWord> hotVideoWords;

    public ArrayList<HotVideo> getHotVideos() {
        return hotVideos;
    }

    public void setHotVideos(ArrayList<HotVideo> hotVideos) {
        this.hotVideos = hotVideos;
    }

    public ArrayList<KeyWord> getHotVideoWords() {
        return hotVideoWords;
    }

    public void setHotVideoWords(ArrayList<KeyWord> hotVideoWords) {
        this.hotVideoWords = hotVideoWords;
    }
}
