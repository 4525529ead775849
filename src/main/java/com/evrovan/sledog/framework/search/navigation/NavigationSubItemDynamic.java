/*
 * Holds one navigation entry as built by NavigationService.createSubItem. It carries the display
 * name and icon strings, click, intent and jump-URL fields, search word, type and category,
 * pingback, title and corner mark. It can also hold a nested list of nearby entries of the same
 * type. The parser never sets the click handler; callers attach one through setClickActionHandler.
 */
package com.evrovan.sledog.framework.search.navigation;

import java.util.ArrayList;

public class NavigationSubItemDynamic {
    private String displayName;
    private String displayIcon;
    private String displayIconDef;
    private String displayIconBack;
    /**
     * Parsed from click_action, 0 when the key is absent.
     */
    private int clickAction;
    private String intentAction;
    private String jumpUrlDirect;
    private String jumpUrlGPS;
    private String searchWord;
    /**
     * Parsed from search_type, 0 when the key is absent.
     */
    private int searchType;
    private String searchCategory;
    private String pingback;
    private String title;
    private String cornerMark;

    /**
     * Stays null until a caller sets it; createSubItem leaves it unset.
     */
    private OnNavigationClickAction  clickActionHandler;

    /**
     * Null when the JSON had no nearby array or an empty one, so readers must check for null
     * before iterating.
     */
    private ArrayList<NavigationSubItemDynamic> nearByItems;

    public int getClickAction() {
        return clickAction;
    }

    public void setClickAction(int clickAction) {
        this.clickAction = clickAction;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
    }

    public String getDisplayIconDef() {
        return displayIconDef;
    }

    public void setDisplayIconDef(String displayIconDef) {
        this.displayIconDef = displayIconDef;
    }

    public String getDisplayIconBack() {
        return displayIconBack;
    }

    public void setDisplayIconBack(String displayIconBack) {
        this.displayIconBack = displayIconBack;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIntentAction() {
        return intentAction;
    }

    public void setIntentAction(String intentAction) {
        this.intentAction = intentAction;
    }

    public String getJumpUrlDirect() {
        return jumpUrlDirect;
    }

    public void setJumpUrlDirect(String jumpUrlDirect) {
        this.jumpUrlDirect = jumpUrlDirect;
    }

    public String getJumpUrlGPS() {
        return jumpUrlGPS;
    }

    public void setJumpUrlGPS(String jumpUrlGPS) {
        this.jumpUrlGPS = jumpUrlGPS;
    }

    public String getPingback() {
        return pingback;
    }

    public void setPingback(String pingback) {
        this.pingback = pingback;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getSearchCategory() {
        return searchCategory;
    }

    public void setSearchCategory(String searchCategory) {
        this.searchCategory = searchCategory;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public ArrayList<NavigationSubItemDynamic> getNearByItem() {
        return nearByItems;
    }

    public void setNearByItem(ArrayList<NavigationSubItemDynamic> nearByItem) {
        this.nearByItems = nearByItem;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public OnNavigationClickAction getClickActionHandler() {
        return clickActionHandler;
    }

    public void setClickActionHandler(OnNavigationClickAction clickActionHandler) {
        this.clickActionHandler = clickActionHandler;
    }
}
