package com.tallalix.widget.newspage.download.model;

import java.util.ArrayList;

/**
 * The list starts empty and is filled through its getter.
 */
public class LogoBody extends Body {
    private ArrayList<String> logoList = new ArrayList<>();

    public ArrayList<String> getLogoList() {
        return logoList;
    }
}
