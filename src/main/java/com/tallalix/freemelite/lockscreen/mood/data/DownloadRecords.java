package com.tallalix.freemelite.lockscreen.mood.data;

import android.net.Uri;

/**
 * The tables of LockScreenMagazineProvider: subscribed sorts, update packs, pictures and
 * downloads.
 */
public final class DownloadRecords {
    /**
     * The authority and the paths below must match what LockScreenMagazineProvider declares and
     * matches, character for character.
     */
    public static final String AUTHORITY = "com.tallalix.provider.moodlockscreen";
    /** The subscribed sorts. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/subcribe");
    public static final Uri UPDATE_ZIP_URI = Uri.parse("content://" + AUTHORITY + "/zipinfo");
    public static final Uri PICTURES_URI = Uri.parse("content://" + AUTHORITY + "/picinfo");
    public static final Uri DOWNLOADS_URI = Uri.parse("content://" + AUTHORITY + "/download");
}
