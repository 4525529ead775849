package com.tallalix.themeclub.theme.onlinetheme.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherApplication;
import com.tallalix.home.settings.Setting;
import com.tallalix.home.theme.ThemeManager;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers of the online themes: the cached first page of each list (files under
 * SD/themeclub/cache), installed checks, the download count and applying a theme.
 */
public class OnlineThemesUtils {
    private static int sDownloadCount;

    public static View getContentViewByLayout(Context context, int layoutId) {
        // With a null parent, the layout's own root layout parameters are dropped, and the
        // adapter's grid supplies defaults.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static void savaDownloadCount(int count) {
        sDownloadCount = count;
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    private static File cacheFile(String name) {
        return new File(getSDPath() + "/themeclub/cache", name);
    }

    /** The cached answer under that name, or null. */
    public static String getListViewData(String name) {
        File file = cacheFile(name);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length. read may return fewer bytes than asked,
            // so the loop continues until the buffer is full or the stream ends.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    // A file that shrank while being read ends the loop early; only the bytes read
                    // are decoded.
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "utf-8");
        } catch (IOException e) {
            // A failed read counts the same as no cache.
            return null;
        }
    }

    /** Keeps the answer under that name; a null answer (a failed request) drops the cached one. */
    public static void saveListViewData(String data, String name) {
        File file = cacheFile(name);
        if (data == null) {
            // A failed request deletes the old answer, so stale data is not shown later while
            // offline.
            file.delete();
            return;
        }
        // This creates SD/themeclub/cache on first save.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("utf-8"));
        } catch (IOException e) {
            // A failed write is only logged and may leave a partial file, which a later read
            // returns as it is.
            e.printStackTrace();
        }
    }

    public static boolean checkInstalled(Context context, String packageName) {
        // A null package name counts as not installed, and the PackageManager is not asked.
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Makes the installed theme package the launcher's theme (icons and its wallpapers): through
     * the running launcher, which reloads its icons, else in its settings for its next start.
     */
    public static void applyTheme(Context context, String packageName) {
        // getLauncher() is null when the launcher is not running.
        Launcher launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        if (launcher != null) {
            launcher.setCurrentTheme(packageName, true);
            return;
        }
        SharedPreferences.Editor editor = LauncherSharedPrefs.getLauncherPrefs(context).edit();
        // commit writes the preference synchronously, before Setting and ThemeManager are
        // switched.
        editor.putString(Setting.THEME_PACKAGE_KEY, packageName).commit();
        Setting.setThemePackage(packageName);
        ThemeManager.instance(context).setCurrentTheme(packageName, true);
    }
}
