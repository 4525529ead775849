package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/**
 * The list is never null. It starts empty, and callers fill this same list through the getter.
 */
public class WechatHeadlinesBody extends Body {
    private ArrayList<WechatHeadlines> wechatList = new ArrayList<>();

    public ArrayList<WechatHeadlines> getWechatList() {
        return wechatList;
    }
}
