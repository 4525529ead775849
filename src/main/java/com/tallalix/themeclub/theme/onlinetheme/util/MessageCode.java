package com.tallalix.themeclub.theme.onlinetheme.util;

/**
 * The theme server's address and the message codes (the head's messageCode) of its requests:
 * 103002 the banner ads and 103003 an ad's details, as the fragment sends them.
 */
public class MessageCode {
    public static final String SERVER_BASE = "http://theme-service.example:8080";
    /**
     * The system property freemelite.server replaces SERVER_BASE when set. "/themeclub/service" is
     * added to either.
     */
    public static final String SERVER_URL = System.getProperty("freemelite.server", SERVER_BASE) + "/themeclub/service";

    /** The list of online themes or lock screens. */
    public static final int ONLINE_THEME_LIST = 103001;
    /** The list of online wallpapers. */
    public static final int ONLINE_WALLPAPER_LIST = 103004;
}
