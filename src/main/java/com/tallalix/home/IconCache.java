/*
 * Keeps an in-memory map from each launcher component to its themed icon bitmap and label, built
 * on first request and reused until it is removed or flushed. Every public lookup takes the mCache
 * lock and calls cacheLocked. That method loads the label, optionally through a label cache
 * supplied by the caller, and gets a themed drawable from getIconByThemeManager before turning it
 * into a bitmap with Utilities.createIconBitmap. The constructor picks the density for
 * full-resolution icon loads, builds the fallback default icon and applies the saved theme, so
 * ThemeManager is set up before the first lookup. The resource-based getFullResIcon overloads fall
 * back to the package manager's default activity icon whenever a resource can't be found.
 */
package com.tallalix.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.tallalix.home.settings.Setting;
import com.tallalix.home.theme.ThemeManager;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

import java.util.HashMap;

public class IconCache {
    private static final boolean DEBUG_ENABLE = false;
    /**
     * Both debug flags are compile-time constants; while DEBUG_ENABLE is false, DEBUG_TITLE_ICON
     * is false too and the log blocks it guards are compiled out.
     */
    private static final boolean DEBUG_TITLE_ICON = false & DEBUG_ENABLE;
    private static final String TAG = "IconCache";

    private static final int INITIAL_ICON_CACHE_CAPACITY = 50;

    private ThemeManager mThemeManager;
    private final Bitmap mDefaultIcon;
    private final LauncherApplication mContext;
    private final PackageManager mPackageManager;
    /**
     * Guarded by synchronizing on the map itself; every read or write goes through that lock, and
     * cacheLocked expects its caller to already hold it.
     */
    private final HashMap<ComponentName, CacheEntry> mCache =
            new HashMap<ComponentName, CacheEntry>(INITIAL_ICON_CACHE_CAPACITY);
    /**
     * Density passed to getDrawableForDensity when full-resolution icons are loaded.
     */
    private int mIconDpi;

    public IconCache(LauncherApplication context) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int launcherDiDpi = dm.densityDpi;
        // Large screens request drawables one density bucket up, e.g. a 160 dpi screen loads 240
        // dpi drawables, capped at 320; any other density on a large screen leaves mIconDpi at 0.
        // Other screens use the display's own density.
        if (LauncherApplication.isScreenLarge()) {
            if (launcherDiDpi == 120) {
                mIconDpi = 160;
            } else if (launcherDiDpi == 160) {
                mIconDpi = 240;
            } else if (launcherDiDpi == 240) {
                mIconDpi = 320;
            } else if (launcherDiDpi == 320) {
                mIconDpi = 320;
            }
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            mIconDpi = metrics.densityDpi;
        }
        // Needs mContext and mPackageManager, which is why it runs only after both are assigned.
        mDefaultIcon = makeDefaultIcon();

        mThemeManager = ThemeManager.instance(context);
        SharedPreferences sharedPrefs = LauncherSharedPrefs.getLauncherPrefs(context);
        String themeName = sharedPrefs.getString("theme_package", Setting
                .DEFAULT_THEME_PACKAGE);
        // A stored -1, or no stored value, for current_wallpaper_path applies the theme with true
        // and writes wallpaper id 3 for the default theme package or 100 for any other; a stored
        // value applies the theme with false and writes no wallpaper id.
        if (sharedPrefs.getInt("current_wallpaper_path", -1) == -1) {
            mThemeManager.setCurrentTheme(themeName, true);

            PreviewUtils.writeWallpaperId(context,
                    Setting.DEFAULT_THEME_PACKAGE.equals(themeName) ? 3 : 100);
        } else {
            mThemeManager.setCurrentTheme(themeName, false);
        }
    }

    public boolean containsKey(ComponentName componentName) {
        synchronized (mCache) {
            return mCache.containsKey(componentName);
        }
    }

    /**
     * Returns the entry for componentName, building it on a miss; the caller must hold the mCache
     * lock. The entry goes into the map before its title and icon are filled in. The label is
     * looked up in labelCache under the component name derived from info rather than under
     * componentName; a miss loads it from the package manager and stores it back for later
     * callers. A null title falls back to the activity's class name.
     */
    private CacheEntry cacheLocked(ComponentName componentName, ResolveInfo info,
            HashMap<Object, CharSequence> labelCache) {
        CacheEntry entry = mCache.get(componentName);
        if (entry == null) {
            entry = new CacheEntry();

            mCache.put(componentName, entry);

            ComponentName key = LauncherModel.getComponentNameFromResolveInfo(info);
            if (labelCache != null && labelCache.containsKey(key)) {
                entry.title = labelCache.get(key).toString();
            } else {

                entry.title = info.loadLabel(mPackageManager).toString();
                if (labelCache != null) {
                    labelCache.put(key, entry.title);
                }
            }
            if (entry.title == null) {
                entry.title = info.activityInfo.name;
            }

            final boolean isThirdPart = LauncherModel.isThirdPart(info.activityInfo
                    .applicationInfo);
            Drawable iconDrawable = getIconByThemeManager(componentName, info, isThirdPart);
            entry.icon = Utilities.createIconBitmap(iconDrawable, mContext);
            if (DEBUG_TITLE_ICON) {
                Log.d(TAG, "cacheLocked----componentName = " + componentName + ", info = " + info
                        + ", ========entry.title = " + entry.title);
            }
            // A null bitmap is logged but the entry stays cached, so later lookups return null for
            // this component until it is removed or the cache is flushed.
            if (null == entry.icon) {
                Log.e(TAG, "cacheLocked ---null == entry.icon componentName = " + componentName
                        + ", info = " + info);
            }
        }
        return entry;
    }

    /**
     * Tries the theme's replacement icon for a system app, then for a third-party app; only when
     * neither exists is the activity's own icon loaded and passed through
     * ThemeManager.getDrawable.
     */
    private Drawable getIconByThemeManager(ComponentName componentName, ResolveInfo info,
            boolean isThirdPart) {
        Drawable iconDrawable = mThemeManager.readSystemAppIcon(componentName);
        if (iconDrawable == null) {
            iconDrawable = mThemeManager.readThirdAppIcon(componentName);
        }

        if (iconDrawable == null) {
            // ThemeManager works on bitmaps: an icon of another kind (an adaptive icon) is drawn
            // into one first.
            Drawable appIcon = info.activityInfo.loadIcon(mPackageManager);
            if (!(appIcon instanceof BitmapDrawable)) {
                appIcon = new BitmapDrawable(mContext.getResources(), Utilities.createIconBitmap(appIcon, mContext));
            }
            iconDrawable = mThemeManager.getDrawable(appIcon, componentName);
        }
        return iconDrawable;
    }

    public void flush() {
        synchronized (mCache) {
            mCache.clear();
        }
    }

    /**
     * Copies the current mappings into a new map under the lock, so callers can iterate it without
     * holding mCache; the bitmaps are the same objects as in the cache.
     */
    public HashMap<ComponentName, Bitmap> getAllIcons() {
        synchronized (mCache) {
            HashMap<ComponentName, Bitmap> set = new HashMap<>();
            for (ComponentName cn : mCache.keySet()) {
                final CacheEntry e = mCache.get(cn);
                set.put(cn, e.icon);
            }
            return set;
        }
    }

    public Bitmap getDefaultIcon() {
        return mDefaultIcon;
    }

    public Drawable getFullResDefaultActivityIcon() {
        return mPackageManager.getDefaultActivityIcon();
    }

    /**
     * Loads the activity's icon from its own package's resources at mIconDpi. A missing package or
     * an icon resource id of 0 falls back to the system default activity icon instead of returning
     * null.
     */
    public Drawable getFullResIcon(ResolveInfo info) {
        Resources resources = null;
        try {
            resources = mPackageManager.getResourcesForApplication(info
                    .activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (resources != null) {
            int iconId = info.activityInfo.getIconResource();
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    public Drawable getFullResIcon(Resources resources, int iconId) {
        Drawable d = null;

        try {
            d = resources.getDrawableForDensity(iconId, mIconDpi);

        } catch (Resources.NotFoundException e) {
            d = null;
        }

        // A resource missing at that density yields the default activity icon, so callers get a
        // drawable rather than null.
        return (d == null) ? getFullResDefaultActivityIcon() : d;
    }

    public Drawable getFullResIcon(String packageName, int iconId) {
        Resources resources = null;
        try {
            resources = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (resources != null) {
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    /**
     * Null arguments return the shared default bitmap, which isDefaultIcon recognizes; otherwise
     * the cached or newly built icon is returned.
     */
    public Bitmap getIcon(ComponentName componentName, ResolveInfo info,
            HashMap<Object, CharSequence> labelCache) {
        synchronized (mCache) {
            if (info == null || componentName == null) {
                return mDefaultIcon;
            }

            final CacheEntry entry = cacheLocked(componentName, info, labelCache);
            return entry.icon;
        }
    }

    /**
     * Unlike the ComponentName overload, an intent that doesn't resolve or has no explicit
     * component returns null rather than the default icon. The entry is keyed by the intent's
     * component, while its label and icon come from the resolved activity.
     */
    public Bitmap getIcon(Intent intent) {
        if (DEBUG_TITLE_ICON) {
            Log.e(TAG, "getIcon intent = " + intent);
        }
        synchronized (mCache) {

            final ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
            final ComponentName componentName = intent.getComponent();

            if (resolveInfo == null || componentName == null) {
                return null;
            }

            CacheEntry entry = cacheLocked(componentName, resolveInfo, null);
            if (DEBUG_TITLE_ICON) {
                Log.e(TAG, "getIcon entry.title = " + entry.title);
            }
            return entry.icon;
        }
    }

    /**
     * Resolves and caches exactly as getIcon(Intent) does, so one call fills both title and icon
     * for that component.
     */
    public String getTitle(Intent intent) {
        synchronized (mCache) {
            final ResolveInfo resolveInfo = mPackageManager.resolveActivity(intent, 0);
            final ComponentName componentName = intent.getComponent();

            if (resolveInfo == null || componentName == null) {
                return null;
            }

            CacheEntry entry = cacheLocked(componentName, resolveInfo, null);
            return entry.title;
        }
    }

    /**
     * Fills both fields of application from one cache entry keyed by application.componentName; on
     * a miss info must not be null, because cacheLocked reads its label and icon.
     */
    public void getTitleAndIcon(ApplicationInfo application, ResolveInfo info) {
        synchronized (mCache) {
            CacheEntry entry = cacheLocked(application.componentName, info, null);
            application.iconBitmap = entry.icon;
            application.title = entry.title;
        }
    }

    /**
     * Compares references, so only the exact bitmap from getDefaultIcon matches; a new bitmap
     * rendered from the same default drawable does not.
     */
    public boolean isDefaultIcon(Bitmap icon) {
        return mDefaultIcon == icon;
    }

    /**
     * Drops the entry so the next lookup rebuilds its title and icon.
     */
    public void remove(ComponentName componentName) {
        synchronized (mCache) {
            mCache.remove(componentName);
        }
    }

    private Bitmap makeDefaultIcon() {
        Drawable defaultDrawable = getFullResDefaultActivityIcon();
        if (DEBUG_ENABLE) {
            Log.i(TAG, "makeDefaultIcon: " + defaultDrawable);
        }
        Bitmap defaultBitmap = Utilities.createIconBitmap(defaultDrawable, mContext);

        return defaultBitmap;
    }

    /**
     * Cached entries are left untouched, so icons already built under the previous theme stay
     * until remove or flush is called.
     */
    public void setCurrentTheme(String themeName) {
        mThemeManager.setCurrentTheme(themeName, true);
    }

    /**
     * One cached component's rendered icon and label; the fields are written only in cacheLocked,
     * under the mCache lock.
     */
    class CacheEntry {
        public Bitmap icon;
        public String title;
        int iphoneStyleIconId = -1;

        private CacheEntry() {}
    }
}
