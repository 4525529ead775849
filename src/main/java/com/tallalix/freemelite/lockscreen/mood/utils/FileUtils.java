package com.tallalix.freemelite.lockscreen.mood.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.RelativeLayout;

import java.io.File;
import java.text.DecimalFormat;

/**
 * The lock screen's folders (.MoodLockScreen/Cache for downloads, .MoodLockScreen/Pictures for
 * unpacked pictures), its server URLs and small helpers of its screens.
 */
public class FileUtils {
    /** The picture server; the system property "freemelite.server" stands in for it. */
    private static final String SERVER = "http://moodlockscreen.tallalix.example";
    private static final String ROOT = ".MoodLockScreen";

    public static void init(Context context) {
        prepareDirs(context);
    }

    /** A server path as a full URL; full URLs stay as they are. */
    public static String toDownloadUrl(String path) {
        // Only these two prefixes count as full URLs. Any other path is appended as is, so
        // "/p/1.zip" becomes the server followed by "/p/1.zip". A null path throws.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // The system property is read on every call and overrides the built-in server.
        return System.getProperty("freemelite.server", SERVER) + path;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, or one that is still connecting, counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static File root() {
        // Lives on shared external storage, not in app-private storage.
        return new File(Environment.getExternalStorageDirectory(), ROOT);
    }

    public static void prepareDirs(Context context) {
        // The mkdirs results are ignored. getDirPath is the place that reports a folder that can't
        // be made.
        new File(root(), "Cache").mkdirs();
        new File(root(), "Pictures").mkdirs();
    }

    /** The folder's path, or null when it can't be made. */
    public static String getDirPath(Context context, String name) {
        File dir = new File(root(), name);
        // An existing folder is reused. When a plain file has the name, mkdirs fails and null is
        // returned.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    /** Deletes the folder's files, and the folder too when deleteSelf is set. */
    public static void clearDir(Context context, String name, boolean deleteSelf) {
        delete(new File(root(), name), deleteSelf);
    }

    private static void delete(File file, boolean deleteSelf) {
        // listFiles is null for a plain file or an unreadable folder, so those have no children to
        // visit.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteSelf) {
            // The result is ignored, so a file that fails to delete stays in place.
            file.delete();
        }
    }

    /** The size of the unpacked pictures, e.g. "1.50M". */
    public static String getDownloadSize(Context context) {
        long size = size(new File(root(), "Pictures"));
        DecimalFormat format = new DecimalFormat("0.00");
        // 1536 bytes gives "1.50K" and 1572864 gives "1.50M". The decimal mark follows the default
        // locale.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "K";
        }
        return format.format(size / (1024.0 * 1024.0)) + "M";
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A plain file counts its length, and a missing path counts 0.
            return file.length();
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /** Keeps the title bar clear of the status bar that the screen draws under. */
    public static void setupTitleBar(Activity activity, RelativeLayout titleBar) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The padding is 0 when the platform has no status_bar_height dimension.
        int top = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        titleBar.setPadding(titleBar.getPaddingLeft(), top, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches on class name alone, whatever the package. On newer Android versions only the
        // app's own services are listed.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
