/*
 * Static helpers for the theme feature: copying streams and files to disk, pulling single entries
 * out of a zip theme package, building and creating a directory under external storage, checking
 * whether an applied theme is present, and broadcasting a key-lock mode. copyFile opens the source
 * and hands the stream to copyToFile, and the path-based moveFile opens a zip entry and feeds it
 * to the stream-based moveFile. Copy failures come back as a false result with a logged stack
 * trace, while both moveFile variants let IOException reach the caller. Mutable state is limited
 * to the cached IMEI and the public mIsTallalixPhone flag, which ThirdPartTallalixThemeUtil reads.
 */
package com.tallalix.home.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ThemeUtil {
    public static final String DEST_THEME_DIR = "/data/theme/";
    public static final String FRAMEWORK_RES_PATH = "/system/framework/framework-res.apk";

    public static final String KEY_UUID = "persist.sys.tallalix.theme_uuid";
    public static final String KEY_EDITOR_VERSION = "persist.sys.tallalix.EditorVersion";

    public static final String KEY_FOR_THEME_APK = "assets/key";
    public static final String KEY_FOR_THEME_APK_NEW = "key";

    public static final String THEME_APK_FOR_MD5 = "theme.apk";

    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    public static final int BUFF_SIZE = 1024 * 1024;

    public static final boolean LOGEV = true;
    public static final String TAG = "ThemeUtil";

    public static final int THEME_TYPE = 3;
    public static final String APPLY_STATUS = "apply_status";
    public static final String FILE_PATH = "file path";
    public static final String ACTION_THEME_SERVICE = "com.tallalix.service.SetResourceService";
    public static final String SYSTEM_THEME_PREFIX = "/system/framework/";
    public static final int COMPLETE = 3;

    public static final String PRODUCT_TYPE = "product type";
    public static final String PACKAGE_NAME = "package name";
    public static final String ICONS = "icons";
    public static final String INTENT_APPLY_COMPLETE = "android.intent.action.completeApply";
    public static final String LAUNCHER = "com.tallalix.home";
    public static final int PRODUCT_CHANGE_OK = 0;
    public static final int PRODUCT_INUSING = 1;
    public static final int PRODUCT_INVILD = 2;
    public static final int KEY_LOCK_MODE_NORMAL = 0;
    public static final int KEY_LOCK_MODE_POWER = 1;
    public static final int KEY_LOCK_MODE_POWER_HOME = 2;


    private static final String[] PREFIX_THEME_WALLPAPER = {
            "res/drawable/tallalix_default_wallpaper.png",
            "res/drawable/default_wallpaper.png",
            "res/drawable/tallalix_default_wallpaper.jpg",
            "res/drawable/default_wallpaper.jpg",
    };
    private static final String[] ROM_THEME_WALLPAPER_PATH = {
            "res/drawable-xxhdpi/tallalix_default_wallpaper.png",
            "res/drawable-hdpi/tallalix_default_wallpaper.png",
    };

    private static String DES_KEY = "CHANGEME";

    // IMEI of this device.
    private static String IMEI = null;
    private static Object INVALID_OBJECT = null;
    public static int KEY_FILE_NOTEXIST = -2;
    private static String[] sSpecialThirdpartIcons = null;
    public static int THEME_FAILED = -1;

    /**
     * ThirdPartTallalixThemeUtil.getDrawable reads this flag, and when it is false that method
     * returns the plain resource drawable without looking at any theme zip.
     */
    public static boolean mIsTallalixPhone = true;

    /**
     * Returns false at once if the source cannot be opened, for example when it does not exist;
     * otherwise the result is whatever copyToFile reports.
     */
    public static boolean copyFile(File src, File dest) {
        boolean result = false;
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(src);
        } catch (IOException e) {
            return result;
        }
        try {
            result = copyToFile(fi, dest);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        try {
            fi.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes any existing destination first, so the output always starts from an empty file, then
     * copies in 4 KB chunks until read returns -1 (or 0). It returns false only if opening or
     * copying throws; a failed flush, sync or close is logged but the result is still true.
     */
    public static boolean copyToFile(InputStream inputStream, File destFile) {
        FileOutputStream out;
        try {
            if (destFile.exists()) {
                destFile.delete();
            }
            out = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        try {
            out.flush();
            // sync() on the file descriptor asks the OS to push the written bytes to the storage
            // device before this method returns.
            out.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static int decryptTheme(Context mContext, String path, String dest, boolean bOld) {
        return THEME_FAILED;
    }

    /**
     * The first call queries TelephonyManager and caches the answer in IMEI, so later calls skip
     * the system service; a null answer is not kept, so the next call queries again.
     */
    public static String getImei(Context context) {
        if (IMEI == null) {
            IMEI = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        return IMEI;
    }

    public static String getSDRoot() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * The string resource is appended directly to the external storage root, so it needs its own
     * leading separator: root "/storage/emulated/0" plus "/theme" gives
     * "/storage/emulated/0/theme". A missing directory is created together with its parents.
     */
    public static String getThemePath(Context context, int resId) {
        String path = getSDRoot() + context.getString(resId);
        myLog(path);
        File pathDir = new File(path);
        // When the path exists as a regular file, mkdirs returns false; that result is only
        // logged, and the path is returned either way.
        if (!pathDir.exists() || !pathDir.isDirectory()) {
            myLog("getThemePath:create dir!");
            try {
                myLog("getThemePath:falg = " + pathDir.mkdirs());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    public static Bitmap getWpbyOldTheme(String theme_path) {
        return null;
    }

    public static Bitmap getWpbyRomTheme(String theme_path) {
        return null;
    }

    /**
     * Uses the presence of /data/theme/icons as the marker of an applied theme, so this returns
     * true whenever that file is absent.
     */
    public static boolean isDefaultTheme() {
        return !new File(DEST_THEME_DIR + "icons").exists();
    }

    /**
     * Overwrites destPath with the whole stream using a 1,024,000-byte buffer, then closes both
     * the input and the output, so callers must not read from the stream afterwards.
     */
    public static void moveFile(InputStream input, String destPath) throws IOException {
        FileOutputStream output = new FileOutputStream(destPath);
        byte[] b = new byte[1024 * 1000];
        int len;
        while ((len = input.read(b)) > 0) {
            output.write(b, 0, len);
        }
        input.close();
        output.close();
    }

    /**
     * If the zip has no entry with this name, nothing is written and no error is raised. The
     * helper call above has already closed input before the second close here.
     */
    public static void moveFile(String themeApkPath, String name, String path) throws IOException {
        ZipFile zipFile = new ZipFile(themeApkPath);
        ZipEntry entry = zipFile.getEntry(name);
        if (entry != null) {
            InputStream input = zipFile.getInputStream(entry);
            moveFile(input, path);
            if (input != null) {
                input.close();
            }
            zipFile.close();
        }
    }

    /**
     * LOGEV is a compile-time true, so every call writes a debug-level entry under TAG.
     */
    public static void myLog(String info) {
        if (LOGEV) {
            Log.d(TAG, info);
        }
    }

    /**
     * The mode travels under the extra "KeyLockMode"; the KEY_LOCK_MODE_* constants give the
     * values 0, 1 and 2. A fixed process name goes along under "ProcessName".
     */
    public static void setPauseEventMode(int mode, Context context) {
        Intent intent = new Intent("com.tallalix.intent.action.KEY_LOCK_MODE");
        intent.putExtra("KeyLockMode", mode);
        intent.putExtra("ProcessName", "com.android.individuationSettings:individuationSetting");
        context.sendBroadcast(intent);
    }
}
