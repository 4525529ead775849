/*
 * Holds one navigation entry: a display name, the word to search for, an extra parameter and an
 * icon given both by URL and by ID. All fields are set once in the constructor and then only read.
 */
package com.evrovan.sledog.framework.search;

public class NavigationItem
{
    private String name;
    private String searchWord;
    private String iconUrl;
    private String iconID;
    private String extraParam;

    /**
     * Argument order differs from field order: extraParam comes third, before iconUrl and iconID.
     */
    public NavigationItem(String name, String searchWord, String extraParam, String iconUrl, String iconID)
    {
        this.name = name;
        this.searchWord = searchWord;
        this.extraParam = extraParam;
        this.iconUrl = iconUrl;
        this.iconID = iconID;
    }

    public String getExtraParam()
    {
        return extraParam;
    }

    public String getIconID()
    {
        return iconID;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getName()
    {
        return name;
    }

    public String getSearchWord()
    {
        return searchWord;
    }

}
