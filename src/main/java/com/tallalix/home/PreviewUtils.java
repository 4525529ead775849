/*
 * Static helpers build the items shown in the launcher's preview chooser: widget and private-page
 * items from pending widget infos, effect items from LauncherEffect, and theme items from string
 * arrays in the PACKAGENAME package plus ".theme" files on external storage. They also crop
 * bitmaps to a configured aspect ratio and keep the current wallpaper id in the launcher
 * preferences. A widget provider counts as a private page when its package matches a receiver of
 * the PRIVATE_PAGE broadcast. Two drawables are cached in static fields on first use and shared by
 * every caller until recycle() drops them.
 */
package com.tallalix.home;

import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.tallalix.freemelite.R;
import com.tallalix.home.effect.EffectInfo;
import com.tallalix.home.effect.LauncherEffect;
import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class PreviewUtils {

    private static final String TAG = "PreviewUtils";
    public static final String CUSTOM_WALLPAPER_INTENT = "com.tallalix.individuation.setWallpaper";
    public static final String WALLPAPER_PATH = "wallpaper_path";
    public static final String INDI_SHARE_PREGERENCE = "individual_sharePreference";
    public static final int INDI_SHARE_PREGERENCE_MODE = 7;
    public static final String PACKAGENAME = "com.tallalix.livepaper";
    public static final int SNAP_TO_PRIVATEPAGE = 700;

    public static final String CURRENT_WALLPAPER_PATH = "current_wallpaper_path";
    public static final String SET_FROM_INDIVIDUAL = "set_from_individual";
    public static final String PRIVATE_PAGE = "android.appwidget.action.TALLALIX_PRIVATE_PAGE";

    /**
     * Names of string-array resources that getThemePreviews looks up inside the PACKAGENAME
     * package: one array of titles and a parallel array of theme file paths.
     */
    public static final String THEMES_NAME = "inlay_theme_name";
    public static final String THEMES = "inlay_theme";
    static final String WALLPAPERS_NAME = "inlay_wallpapers_name";
    static final String WALLPAPERS = "inlay_wallpapers";
    static final String WALLPAPERS_THUMB = "inlay_wallpapers_thumb";
    private static final boolean DEBUG = false;

    private static final String VENDING = "com.android.vending";

    /**
     * Filled on first use by getInUsingDrawable and cleared by recycle. One Drawable instance is
     * shared, so bounds or alpha set by one caller apply to every other caller.
     */
    public static Drawable mInUsingBg;

    public static final String DEFAULT_THEME_PATH = "/system/framework/framework-res.apk";
    /**
     * Filled on first use by getDefautThemeDrawable and cleared by recycle.
     */
    public static Drawable mDefaultThemePreview;

    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }

    /**
     * Hands the widget's preview resource id, its provider's application icon as the signature,
     * its span and a zero preview width and height to Utilities.getWidgetPreViewDrawable.
     */
    public static Drawable createAppWidgetPreviewDrawable(TallalixPendingAddWidgetInfo previewInfo,
                                                          Launcher launcher) {
        if (previewInfo.previewImage != 0) {
        }

        final Drawable signature = launcher.getApplicationIcon(previewInfo.componentName.getPackageName(), previewInfo.icon);
        int previewWidth = 0;
        int previewHeight = 0;
        return Utilities.getWidgetPreViewDrawable(launcher, previewInfo.componentName,
        /* preview image */
        previewInfo.previewImage,
        /* signature image */
        signature, previewInfo.spanX, previewInfo.spanY, previewWidth, previewHeight);
    }

    /**
     * Returns null for a null info. The thumbnail is the fixed ic_weather_clock drawable, not the
     * widget's own preview.
     */
    public static WidgetPreviewItem createPreviewFromAppWidgetInfo(
            TallalixPendingAddWidgetInfo info, Launcher launcher) {
        if (info == null) {
            return null;
        }

        WidgetPreviewItem widgetAddItem = new WidgetPreviewItem();
        widgetAddItem.setLauncher(launcher);
        widgetAddItem.mThumbnail = launcher.getResources().getDrawable(
                R.drawable.ic_weather_clock);
        widgetAddItem.mTitle = createTitleForWidget(info);
        widgetAddItem.mWidgetInfo = info;
        return widgetAddItem;
    }

    /**
     * Unlike the plain widget item, this item renders its thumbnail through
     * createAppWidgetPreviewDrawable. mInUsing is read back from the item only after its launcher
     * and widget info have been set.
     */
    public static PrivatePagePreviewItem createPreviewFromPrivatePageInfo(
            TallalixPendingAddWidgetInfo info,
            Launcher launcher) {
        if (info == null) {
            return null;
        }

        PrivatePagePreviewItem widgetAddItem = new PrivatePagePreviewItem();
        widgetAddItem.setLauncher(launcher);
        widgetAddItem.mThumbnail = createAppWidgetPreviewDrawable(info, launcher);
        widgetAddItem.mTitle = createTitleForPrivatePage(info);
        widgetAddItem.setWidgetInfo(info);
        widgetAddItem.mPointIcon = info.mPointIcon;
        widgetAddItem.mInUsing = widgetAddItem.getInUsing();

        return widgetAddItem;
    }

    /**
     * Returns null when the context or application info is null, or when the PrivatePageInfo
     * constructor throws; in that case the exception is only printed.
     */
    public static PrivatePageInfo createPrivatePage(Context context,
                                                    android.content.pm.ApplicationInfo applicationInfo, ComponentName name) {
        PrivatePageInfo privatePage = null;
        if (context != null && applicationInfo != null) {
            try {
                privatePage = new PrivatePageInfo(context, applicationInfo, name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return privatePage;
    }

    public static String createTitleForPrivatePage(TallalixPendingAddWidgetInfo info) {
        return info == null ? null : info.title.toString();
    }

    /**
     * A title "Weather" with spanX 4 and spanY 2 gives "Weather 4x2".
     */
    public static String createTitleForWidget(TallalixPendingAddWidgetInfo info) {
        return info == null ? null : info.title.toString() + " "
                + String.valueOf(info.spanX) + "x" + String.valueOf(info.spanY);
    }

    /**
     * Center-crops the bitmap so its width/height ratio equals proportion. For a 1000x500 bitmap
     * with proportion 1.0, the ratio 2 exceeds 1, so xOffset = 1000 * (1 - 1/2) / 2 = 250 and the
     * target is 500x500. The source is then drawn into the rect (-250, 0, 750, 500), leaving only
     * its middle 500 columns. A null or empty bitmap, or a proportion of 0 or less, is returned
     * unchanged.
     */
    static Bitmap generateBitmap(Bitmap bitmap, float proportion) {
        if (bitmap == null) {
            return bitmap;
        }
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        if (bmpWidth <= 0 || bmpHeight <= 0) {
            return bitmap;
        }

        if (0 >= proportion) {
            return bitmap;
        }

        int xOffset = 0;
        int yOffset = 0;

        if (bmpWidth / (float) bmpHeight > proportion) {
            xOffset = (int) ((bmpWidth * (1 - proportion / (bmpWidth / (float) bmpHeight))) / 2);
        } else {
            yOffset = (int) ((bmpHeight * (1 - (bmpWidth / (float) bmpHeight) / proportion)) / 2);
        }
        int srcX = bmpWidth - xOffset * 2;
        int srcY = bmpHeight - yOffset * 2;
        // The source is recycled only after the target has been allocated, so on OutOfMemoryError
        // the caller gets the original, still usable bitmap. On success the caller must not use
        // the input bitmap again.
        try {
            Bitmap target = Bitmap.createBitmap(srcX, srcY, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(target);
            Rect dst = new Rect();
            dst.right = bitmap.getWidth();
            dst.bottom = bitmap.getHeight();
            dst.offset(-xOffset, -yOffset);
            Paint p = new Paint();
            // SRC copies the source pixels, alpha included, instead of blending them over the
            // blank target.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawBitmap(bitmap, null, dst, p);
            bitmap.recycle();
            bitmap = target;
            // Detaches the canvas from the target, so the canvas no longer references the returned
            // bitmap.
            canvas.setBitmap(null);
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "Can't generate default bitmap", e);
        }
        return bitmap;
    }

    /**
     * The proportion comes from an integer percentage resource, so a value of 75 becomes 0.75.
     * With a null launcher the bitmap is returned untouched.
     */
    public static Bitmap generatePreview(Launcher launcher, Bitmap bitmap) {
        if (launcher != null) {
            float proportion = launcher.getResources().getInteger(
                    R.integer.config_preview_proportion) / (float) 100;
            bitmap = generateBitmap(bitmap, proportion);
        }
        return bitmap;
    }

    /**
     * A null entry in the list yields a null element, because createPreviewFromAppWidgetInfo
     * returns null for it.
     */
    public static ArrayList<WidgetPreviewItem> getAllAppWigetPreview(ArrayList<TallalixPendingAddWidgetInfo> list,
                                                                     Launcher activity) {
        ArrayList<WidgetPreviewItem> wigetPreviewItems = new ArrayList<WidgetPreviewItem>();
        for (TallalixPendingAddWidgetInfo info : list) {
            wigetPreviewItems.add(PreviewUtils.createPreviewFromAppWidgetInfo(info, activity));
        }
        return wigetPreviewItems;
    }

    /**
     * Loaded once and cached in mDefaultThemePreview. If loading runs out of memory, the field
     * stays null, this call returns null and the next call tries again.
     */
    public static Drawable getDefautThemeDrawable(Launcher launcher) {
        if (launcher == null) {
            return null;
        }

        if (mDefaultThemePreview == null) {
            try {
                mDefaultThemePreview = launcher.getResources().getDrawable(
                        R.drawable.default_theme_preview);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return mDefaultThemePreview;
    }

    public static List<EffectInfo> getEffectInfo(Launcher launcher) {
        return LauncherEffect.getLauncherEffect(launcher).getWorkspaceEffects();
    }

    public static ArrayList<PreviewItem> getEffectPreviewItem(List<EffectInfo> effectList,
                                                              Launcher launcher) {
        ArrayList<PreviewItem> previewItems = new ArrayList<PreviewItem>();
        for (EffectInfo info : effectList) {
            final EffectPreviewItem effect = new EffectPreviewItem();
            effect.setLauncher(launcher);
            effect.mEffectInfo = info;
            effect.mTitle = info.getName(launcher);
            effect.mInUsing = isEffectUsing(info, launcher);
            effect.mEffectClassName = info.getClassName(launcher);
            previewItems.add(effect);
        }
        return previewItems;
    }

    public static ArrayList<PreviewItem> getEffectPreviews(Launcher launcher) {
        return getEffectPreviewItem(getEffectInfo(launcher), launcher);
    }

    /**
     * The drawable is loaded with the first caller's context; later calls return the cached
     * instance whatever context they pass. The context must be non-null while the cache is empty.
     */
    public static Drawable getInUsingDrawable(Context context) {
        if (mInUsingBg == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.in_use);
            mInUsingBg = drawable;
        }
        return mInUsingBg;
    }

    /**
     * Types 0 through 4 share one drawable, and 5 and 6 each get their own. Any other type, or a
     * null context, returns null.
     */
    public static Drawable getMoreDrawable(Context context, int type) {
        if (context == null) {
            return null;
        }

        Drawable drawable = null;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                drawable = context.getResources().getDrawable(R.drawable.choose_more_wallpaper);
                break;
            case 5:
                drawable = context.getResources().getDrawable(R.drawable.choose_more_theme);
                break;
            case 6:
                drawable = context.getResources().getDrawable(R.drawable.ic_widget_more);
                break;
        }

        return drawable;
    }

    public static String getMoreString(Context context) {
        return context == null ? null : context.getResources().getString(R.string.choose_more);
    }

    public static Drawable getPrivatePageIcon(Context context, String privatePageName) {
        return getPrivatePageIcon(context, privatePageName, "tallalix.private.page.info");
    }

    /**
     * Reads an integer resource id from the named package's meta-data under key and loads that
     * drawable from the package. A missing package, absent meta-data, a missing key or a
     * non-Integer value each end in a caught exception, so the result is null.
     */
    public static Drawable getPrivatePageIcon(Context context, String privatePageName, String key) {
        if (context == null || isEmtryString(privatePageName)) {
            return null;
        }

        Drawable drawable = null;
        PackageManager packageManager = context.getPackageManager();
        android.content.pm.ApplicationInfo info = null;
        try {
            info = packageManager.getApplicationInfo(privatePageName, PackageManager.GET_META_DATA);
            if (info != null) {
                drawable = packageManager.getDrawable(privatePageName,
                        (Integer) info.metaData.get(key), info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * Returns the given context's own resources; no other package is consulted.
     */
    public static Resources getRemoteResources(Context context) {
        if (context == null) {
            return null;
        }
        return context.getResources();
    }

    public static Bitmap getRemoteWallpaper(int wallpaperId, Context context) {
        Bitmap bitmap = null;
        if (context != null) {
            final PackageManager pkManager = context.getPackageManager();
            try {
                pkManager.getResourcesForApplication(PACKAGENAME);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return bitmap;
    }

    public static int getResourceIdByFileName(Context context, String fileName, String defType,
                                              String pkg) {
        // -1 marks a failed lookup, which happens when any argument is null or empty or the
        // package is not installed; getIdentifier itself returns 0 when the name is not found.
        int resourceId = -1;
        if (context != null && fileName != null && !"".equals(fileName) && defType != null
                && !"".equals(defType) && pkg != null && !"".equals(pkg)) {

            Resources resources = getPackageResources(context, pkg);
            if (resources != null) {
                resourceId = resources.getIdentifier(fileName, defType, pkg);
            }
        }

        return resourceId;
    }

    /**
     * Returns null, after logging, when the package is not installed.
     */
    private static Resources getPackageResources(Context context, String pkg) {
        try {
            return context.getPackageManager().getResourcesForApplication(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Package not found: " + pkg, e);
            return null;
        }
    }

    /**
     * The built-in default theme always comes first, followed by the existing files listed in the
     * PACKAGENAME arrays, then ".theme" files from the external directory in whatever order
     * listFiles visits them. launcher must be non-null, because it supplies the default title.
     */
    public static ArrayList getThemePreviews(Context context, final String dirName,
                                             final Launcher launcher) {
        if (context == null) {
            return null;
        }

        final ArrayList allThemes = new ArrayList();
        ThemePreviewItem defaultThemePreview = new ThemePreviewItem();
        defaultThemePreview.mPath = DEFAULT_THEME_PATH;
        defaultThemePreview.mTitle = launcher.getResources().getString(R.string.default_theme_title);
        defaultThemePreview.setLauncher(launcher);
        allThemes.add(defaultThemePreview);

        Resources resources = getPackageResources(context, PACKAGENAME);
        final int nameId = getResourceIdByFileName(context, PreviewUtils.THEMES_NAME, "array",
                PACKAGENAME);
        final int pathId = getResourceIdByFileName(context, PreviewUtils.THEMES, "array",
                PACKAGENAME);
        // getResourceIdByFileName gives 0 for a missing array and -1 for a failed lookup, so only
        // positive ids are read. Otherwise both arrays stay empty, and only the default and
        // external themes are listed.
        final boolean hasArrays = resources != null && pathId > 0 && nameId > 0;
        final String[] mThemePath = hasArrays ? resources.getStringArray(pathId) : new String[0];
        final String[] mThemeName = hasArrays ? resources.getStringArray(nameId) : new String[0];

        for (int i = 0; i < mThemePath.length; i++) {
            if (mThemePath[i] != null) {
                File file = new File(mThemePath[i]);
                if (file.exists()) {
                    final ThemePreviewItem curItem = new ThemePreviewItem();
                    curItem.mPath = mThemePath[i];
                    // Titles are taken at the same index as paths, so the name array must be at
                    // least as long as the path array.
                    curItem.mTitle = mThemeName[i];
                    curItem.setLauncher(launcher);
                    allThemes.add(curItem);
                }
            }
        }

        // dirName is appended directly, and items use themeDirPath + name, so dirName needs a
        // leading and a trailing separator: "/themes/" yields paths like .../themes/a.theme.
        final String themeDirPath = Environment.getExternalStorageDirectory().getPath() + dirName;
        File dir = new File(themeDirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            // Creates the directory when it is missing. If mkdirs fails, listFiles finds nothing
            // and no external themes are added.
            dir.mkdirs();
        }

        // The filter collects every ".theme" file into the list while scanning
        dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(".theme")) {
                    // Items found in the directory get no title, unlike those from the resource
                    // arrays.
                    final ThemePreviewItem curItem = new ThemePreviewItem();
                    curItem.mPath = themeDirPath + name;
                    curItem.setLauncher(launcher);
                    allThemes.add(curItem);
                    return true;
                }

                return false;
            }
        });

        return allThemes;
    }

    /**
     * Reads the id that writeWallpaperId stores under CURRENT_WALLPAPER_PATH. The result is -1
     * when there is no context, no preferences or nothing stored yet.
     */
    public static int getUsingWallpaper(Context context) {
        int id = -1;
        if (context != null) {
            SharedPreferences sharedPre = LauncherSharedPrefs.getLauncherPrefs(context);
            if (sharedPre != null) {
                id = sharedPre.getInt(CURRENT_WALLPAPER_PATH, -1);
            }
        }

        return id;
    }

    /**
     * A null class name counts as not in use; otherwise the name must exactly equal
     * Setting.getWorkSpaceEffectClassName().
     */
    public static boolean isEffectUsing(EffectInfo info, Context context) {
        return info.getClassName(context) != null ? info.getClassName(context).equals(
                Setting.getWorkSpaceEffectClassName()) : false;
    }

    public static boolean isEmtryString(String s) {
        return s == null || "".equals(s);
    }

    /**
     * WallpaperManager.getWallpaperInfo returns info only for a live wallpaper and null for a
     * static image, so a non-null result decides the answer.
     */
    public static boolean isLiveWallpaper(Context context) {
        WallpaperManager wallpaperManager = null;
        boolean isLiveWallpaper = false;

        if (context != null)
            wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null) {
            android.app.WallpaperInfo info = wallpaperManager.getWallpaperInfo();
            isLiveWallpaper = info != null ? true : false;
        }

        return isLiveWallpaper;
    }

    /**
     * Both view overloads take the host view's provider info and delegate to the
     * AppWidgetProviderInfo overload.
     */
    public static boolean isPrivatePageInfo(AppWidgetHostView view, Context context) {
        return view != null && context != null ? isPrivatePageInfo(view.getAppWidgetInfo(), context)
                : false;
    }

    /**
     * The provider's package name is compared with the process name of each receiver of the
     * PRIVATE_PAGE broadcast; a receiver's process name is its package name unless the receiver
     * declares another. The first match ends the scan, and an empty receiver list gives false.
     */
    public static boolean isPrivatePageInfo(AppWidgetProviderInfo info, Context context) {
        boolean isPrivateWidget = false;
        if (info == null || context == null) {
            return isPrivateWidget;
        }
        final List<ResolveInfo> privatePageList = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(PRIVATE_PAGE), PackageManager.GET_META_DATA);
        final ComponentName component = info.provider;
        final String privatePageName = component.getPackageName();
        for (android.content.pm.ResolveInfo resolveInfo : privatePageList) {
            final ComponentInfo curInfo = resolveInfo.activityInfo != null ? resolveInfo.activityInfo
                    : resolveInfo.serviceInfo;
            if (curInfo.processName.equals(privatePageName)) {
                isPrivateWidget = true;
                break;
            }
        }
        return isPrivateWidget;

    }

    public static boolean isPrivatePageInfo(View view, Context context) {
        if (view == null || context == null || !(view instanceof AppWidgetHostView)) {
            return false;
        }

        return isPrivatePageInfo(((AppWidgetHostView) view).getAppWidgetInfo(), context);
    }

    /**
     * Looks the stored widget id up in AppWidgetManager, then applies the same receiver matching
     * as the provider-info overload.
     */
    public static boolean isPrivatePageInfo(LauncherAppWidgetInfo widgetInfo, Context context) {
        boolean isPrivateWidget = false;
        if (widgetInfo == null || context == null) {
            return isPrivateWidget;
        }
        final int widgetId = widgetInfo.appWidgetId;
        // A stored widget id that is no longer bound has no provider info and is not a private
        // page.
        final AppWidgetProviderInfo info = AppWidgetManager.getInstance(context).getAppWidgetInfo(
                widgetId);
        if (info == null) {
            return isPrivateWidget;
        }
        final List<ResolveInfo> privatePageList = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(PRIVATE_PAGE), PackageManager.GET_META_DATA);
        final ComponentName component = info.provider;
        final String privatePageName = component.getPackageName();
        for (android.content.pm.ResolveInfo resolveInfo : privatePageList) {
            final ComponentInfo curInfo = resolveInfo.activityInfo != null ? resolveInfo.activityInfo
                    : resolveInfo.serviceInfo;
            if (curInfo.processName.equals(privatePageName)) {
                isPrivateWidget = true;
                break;
            }
        }
        return isPrivateWidget;

    }

    /**
     * Takes the package straight from the pending item's component, so no widget has to be bound
     * yet.
     */
    public static boolean isPrivatePageInfo(PendingAddItemInfo itemInfo, Context context) {
        boolean isPrivateWidget = false;
        if (itemInfo == null || context == null) {
            return isPrivateWidget;
        }
        final List<ResolveInfo> privatePageList = context.getPackageManager()
                .queryBroadcastReceivers(new Intent(PRIVATE_PAGE), PackageManager.GET_META_DATA);
        final ComponentName component = itemInfo.componentName;
        final String privatePageName = component.getPackageName();
        for (android.content.pm.ResolveInfo resolveInfo : privatePageList) {
            final ComponentInfo curInfo = resolveInfo.activityInfo != null ? resolveInfo.activityInfo
                    : resolveInfo.serviceInfo;
            if (curInfo.processName.equals(privatePageName)) {
                isPrivateWidget = true;
                break;
            }
        }
        return isPrivateWidget;
    }

    /**
     * Clearing the callbacks stops the cached drawables from referencing views; the getters reload
     * them on their next call.
     */
    public static void recycle() {
        if (mInUsingBg != null) {
            mInUsingBg.setCallback(null);
            mInUsingBg = null;
        }
        if (mDefaultThemePreview != null) {
            mDefaultThemePreview.setCallback(null);
            mDefaultThemePreview = null;
        }
    }

    /**
     * A null name writes default.png, and a null or zero-sized bitmap is only logged. PNG is
     * lossless, so the quality of 100 has no effect.
     */
    public static void writeBitmapToSdcard(String outName, Bitmap bitmap) {
        if (outName == null) {
            outName = "default";
        }
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(new File("/mnt/sdcard/" + outName + ".png"));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "writeBitmapToSdcard\t bitmap error");
        }
    }

    /**
     * commit writes synchronously, and getUsingWallpaper reads the value back under the same key.
     */
    public static void writeWallpaperId(Context context, int wallpaperId) {
        if (context != null) {
            SharedPreferences sharedPre = LauncherSharedPrefs.getLauncherPrefs(context);
            if (sharedPre != null) {
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putInt(CURRENT_WALLPAPER_PATH, wallpaperId);
                editor.commit();
            }
        }
    }

    public static boolean SET_WALLPAPER_FROM_TOGGLEBAR = false;
}
