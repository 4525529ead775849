package com.tallalix.widget.newspage.view;

/** How much of an ad view is on screen. */
public enum AdViewVisibleState {
    /**
     * The three coverage levels: whole view, partly on screen, none.
     */
    FULLVISIBLE, HALFVISIBLE, INVISIBLE
}
