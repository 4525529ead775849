package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/** The hot words answer's body, read by Gson: "titleList", "ver" and "errorCode". */
public class HotWordBody extends Body {
    /**
     * Starts empty, so an answer without "titleList" reads as no words.
     */
    private ArrayList<HotWord> titleList = new ArrayList<>();

    public ArrayList<HotWord> getTitleList() {
        return titleList;
    }
}
