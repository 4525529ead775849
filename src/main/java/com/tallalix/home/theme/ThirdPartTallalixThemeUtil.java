/*
 * Loads launcher drawables from theme archives unpacked into the launcher's data directory, and
 * falls back to the app's own resources. getDrawable maps a resource id to its entry name and
 * looks for a matching PNG in the archive, trying the higher-density folders first. It does this
 * only when ThemeUtil.mIsTallalixPhone is true and setDefault(false) has been called. A single
 * instance keeps the icons zip open across calls to getIconDrawableByFileName, and clearDir and
 * moveFile prepare the directory by emptying it and extracting entries from a theme package.
 */
package com.tallalix.home.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ThirdPartTallalixThemeUtil {

    public static final String ISDEFAULTTHEME = "isdefault";
    public static final String THIRDPART_FREEMETHEME_INTENT = "com.tallalix.thirdpartThemeChanged";
    public static final String LAUNCHERDATADIR = "/data/data/com.tallalix.home/freemetheme/";

    public static final String ZIPICONS = "icons";
    public static final String THEMEAPK = "theme.apk";
    public static final String ZIPLAUNCHER = "com.tallalix.home";

    public static final String RES_DRAWABLE_HDPI = "res/drawable-hdpi/";
    public static final String PNG_FLITER = ".png";

    public static final  String NAME_PATH_EXTRA = "path";
    /**
     * Bounds the search loop in getDrawableStream and matches the three entries of drawabledirs.
     */
    private static final int NUM = 3;

    private final static String TAG = "ThirdPartTallalixThemeUtil";

    /**
     * Listed from lowest to highest density; getDrawableStream walks the array backwards so the
     * highest density found wins.
     */
    private static final String[] drawabledirs = {"res/drawable-hdpi/", "res/drawable-xhdpi/", "res/drawable-xxhdpi/"};

    /**
     * Starts true, so themed lookup stays off until setDefault(false).
     */
    private static boolean mBisDefault = true;

    private static ThirdPartTallalixThemeUtil mThirdPartTallalixThemeUtil = new ThirdPartTallalixThemeUtil();
    /**
     * Opened lazily on the first icon lookup and kept for later calls on the singleton.
     */
    private ZipFile mIconZip = null;

    private ThirdPartTallalixThemeUtil() {
    }

    /**
     * Deletes only the direct children of the directory, and the results of the individual deletes
     * are ignored. If the directory does not exist, list() returns null, the loop throws, and the
     * catch turns that into a false result.
     */
    public static boolean clearDir(String dirName) {
        boolean result = false;
        try {
            File dir = new File(dirName);
            String[] files = dir.list();
            for (String fileName : files) {
                File file = new File(dir, fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static Drawable getDrawable(int resId, Resources res) {
        Drawable result = null;
        if (ThemeUtil.mIsTallalixPhone && !mBisDefault) {
            String resourceName = res.getResourceEntryName(resId);
            Drawable drawable = null;
            Bitmap bm = null;
            InputStream is = null;
            ZipFile zipResourcesFile = null;
            try {
                // An archive named after the launcher package takes precedence over the "icons"
                // archive.
                if (new File(LAUNCHERDATADIR + ZIPLAUNCHER).exists()) {
                    zipResourcesFile = new ZipFile(LAUNCHERDATADIR + ZIPLAUNCHER);
                } else {
                    zipResourcesFile = new ZipFile(LAUNCHERDATADIR + ZIPICONS);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is = getDrawableStream(zipResourcesFile, resourceName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (is == null) {
                drawable = res.getDrawable(resId);
            } else {
                bm = BitmapFactory.decodeStream(is);
                drawable = new BitmapDrawable(bm);
                try {
                    if (is != null) is.close();
                    if (zipResourcesFile != null) zipResourcesFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result = drawable;
        } else {
            result = res.getDrawable(resId);
        }
        return result;
    }

    private static InputStream getDrawableStream(ZipFile zipFile, String resourceName) throws IOException {
        InputStream is = null;
        ZipEntry ze = null;
        // For resourceName "ic_menu" this tries "res/drawable-xxhdpi/ic_menu.png", then the xhdpi
        // path, then the hdpi path, and stops at the first entry found; it returns null when none
        // exists.
        for (int i = NUM - 1; i >= 0; i--) {
            String fileName = drawabledirs[i] + resourceName + PNG_FLITER;
            ze = zipFile.getEntry(fileName);
            if (ze != null) {
                is = zipFile.getInputStream(ze);
                break;
            }
        }
        return is;
    }

    public static ThirdPartTallalixThemeUtil getThirdPartTallalixThemeUtil() {
        return mThirdPartTallalixThemeUtil;
    }

    /**
     * Returns true only when the entry exists and has been fully copied to path; a missing entry
     * gives false with nothing written. The zip is closed in both branches.
     */
    public static boolean moveFile(String themeApkPath, String name, String path) throws IOException {
        boolean result = false;
        ZipFile zipFile = new ZipFile(themeApkPath);
        ZipEntry entry = zipFile.getEntry(name);
        if (entry != null) {
            InputStream input = zipFile.getInputStream(entry);
            FileOutputStream output = new FileOutputStream(path);
            byte[] b = new byte[1024 * 1000];
            int len;
            while ((len = input.read(b)) > 0) {
                output.write(b, 0, len);
            }
            zipFile.close();
            input.close();
            output.close();
            result = true;
        } else {
            zipFile.close();
        }
        return result;
    }

    /**
     * The argument is stored as-is, so passing false is what turns on themed lookup in
     * getDrawable.
     */
    public static void setDefault(boolean bisDiff) {
        ThirdPartTallalixThemeUtil.mBisDefault = bisDiff;
    }

    /**
     * Looks only in the hdpi folder of the icons archive, and returns null when the entry is
     * missing or anything throws. If the zip cannot be opened, mIconZip stays null, so the next
     * call tries to open it again.
     */
    public Drawable getIconDrawableByFileName(String resourceName) {
        InputStream is = null;
        try {
            if (mIconZip == null) {
                mIconZip = new ZipFile(LAUNCHERDATADIR + ZIPICONS);
            }
            String fileName = RES_DRAWABLE_HDPI + resourceName + PNG_FLITER;
            ZipEntry ze = mIconZip.getEntry(fileName);
            if (ze != null) {
                is = mIconZip.getInputStream(ze);
                if (is != null) {
                    return new BitmapDrawable(BitmapFactory.decodeStream(is));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
