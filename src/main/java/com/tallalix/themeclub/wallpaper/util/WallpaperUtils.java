package com.tallalix.themeclub.wallpaper.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.tallalix.freemelite.settings.LockscreenSharedPrefs;
import com.tallalix.home.Util;

import java.io.File;
import java.io.IOException;

/**
 * Applying wallpapers: the home screen's (the system wallpaper) and the lock screen's (the
 * launcher's lock screen picture, and the system's lock wallpaper where that is supported).
 */
public class WallpaperUtils {
    private static final String TAG = "WallpaperUtils";

    /** Where the downloaded wallpapers are kept (SD/themeclub/wallpapers). */
    public static File getWallpaperDir() {
        return new File(Environment.getExternalStorageDirectory(), "themeclub/wallpapers");
    }

    /** Whether the launcher's lock screen is on (it is unless turned off in its settings). */
    public static boolean isLockShow(Context context) {
        return LockscreenSharedPrefs.getLockscreenPrefs(context)
                .getBoolean(LockscreenSharedPrefs.LOCKSCREEN_OPEN_PREFS_KEY, true);
    }

    /** Sets the home screen wallpaper. */
    public static boolean setWallpaper(Context context, Bitmap bitmap) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "setWallpaper: " + e.getMessage());
            return false;
        }
    }

    /** Sets the lock screen wallpaper: the launcher's lock screen picture and the system's one. */
    public static boolean setLockScreenWallpaper(Context context, Bitmap bitmap) {
        // The picture is saved first because the system lock wallpaper is then read back from that
        // saved file.
        boolean saved = Util.saveBitmapToFile(bitmap);
        // This runs even when saving failed, so whatever file is already there is applied.
        coordinateSystemLockScreenWallpaper(context);
        return saved;
    }

    /** Gives the system lock screen the launcher's lock screen picture. */
    public static void coordinateSystemLockScreenWallpaper(Context context) {
        File file = new File(Environment.getExternalStorageDirectory(), Util.LOCKSCREEN_WALLPAPER_FILE);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // A missing or unreadable file leaves the system lock wallpaper as it was.
        if (bitmap == null) {
            return;
        }
        try {
            // A null crop hint applies the whole bitmap; true lets the system back it up.
            WallpaperManager.getInstance(context).setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
        } catch (IOException e) {
            Log.w(TAG, "coordinateSystemLockScreenWallpaper: " + e.getMessage());
        }
    }
}
