package com.tallalix.themeclub.wallpaper;

import com.tallalix.themeclub.R;

/**
 * The name of the resource kind that the extra_resource_flag of the wallpaper chooser's intents
 * names: 0 a wallpaper (as OnlineThemesFragment sends it), 1 a lock screen wallpaper.
 */
public class ResourceHelper {
    public static final int FLAG_WALLPAPER = 0;
    public static final int FLAG_LOCKSCREEN = 1;

    /**
     * Any flag other than 1, including 0 and unknown values, gets the wallpaper title.
     */
    public static int getTitleIdByFlag(int flags) {
        return flags == FLAG_LOCKSCREEN ? R.string.themeclub_resource_lockscreen
                : R.string.themeclub_resource_wallpaper;
    }
}
