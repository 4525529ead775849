package com.tallalix.home;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An application or a shortcut on the desktop, in the dock bar or in a folder.
 */
public class ShortcutInfo extends ItemInfo {

    /** The intent used to start the application or shortcut. */
    public Intent intent;
    public boolean customIcon;
    public boolean usingFallbackIcon;
    public Intent.ShortcutIconResource iconResource;
    public Bitmap iconBitmap;
    /** The download address of a recommended item that is not installed. */
    public String url;
    public boolean uninstallable;
    public int newinstalled;
    public int lastCalledTime;
    public int calledNum;
    /** 1 when the app is installed on external storage. */
    public int modelState;
    public boolean isHidden;

    public ShortcutInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(ShortcutInfo info) {
        super(info);
        title = info.title == null ? null : info.title.toString();
        intent = info.intent == null ? null : new Intent(info.intent);
        if (info.iconResource != null) {
            iconResource = new Intent.ShortcutIconResource();
            iconResource.packageName = info.iconResource.packageName;
            iconResource.resourceName = info.iconResource.resourceName;
        }
        iconBitmap = info.iconBitmap;
        customIcon = info.customIcon;
        usingFallbackIcon = info.usingFallbackIcon;
        url = info.url;
        uninstallable = info.uninstallable;
        newinstalled = info.newinstalled;
        lastCalledTime = info.lastCalledTime;
        calledNum = info.calledNum;
        modelState = info.modelState;
        isHidden = info.isHidden;
    }

    // app search reads an app's intent and loaded icon
    public Intent getIntent() {
        return intent;
    }

    public Bitmap getIcon() {
        return iconBitmap;
    }

    public void setIcon(Bitmap b) {
        iconBitmap = b;
    }

    public Bitmap getIcon(IconCache iconCache) {
        if (iconBitmap == null) {
            updateIcon(iconCache);
        }
        return iconBitmap;
    }

    public void updateIcon(IconCache iconCache) {
        if (intent != null) {
            iconBitmap = iconCache.getIcon(intent);
            usingFallbackIcon = iconCache.isDefaultIcon(iconBitmap);
        }
    }

    /**
     * Creates the application intent based on a component name and various launch flags.
     */
    public void setActivity(ComponentName className, int launchFlags) {
        intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(className);
        intent.setFlags(launchFlags);
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        String titleStr = title != null ? title.toString() : null;
        values.put(LauncherSettings.Favorites.TITLE, titleStr);
        String uri = intent != null ? intent.toUri(0) : null;
        values.put(LauncherSettings.Favorites.INTENT, uri);
        if (customIcon) {
            values.put(LauncherSettings.Favorites.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_BITMAP);
            writeBitmap(values, iconBitmap);
        } else {
            values.put(LauncherSettings.Favorites.ICON_TYPE, LauncherSettings.Favorites.ICON_TYPE_RESOURCE);
            if (iconResource != null) {
                values.put(LauncherSettings.Favorites.ICON_PACKAGE, iconResource.packageName);
                values.put(LauncherSettings.Favorites.ICON_RESOURCE, iconResource.resourceName);
            }
        }
        values.put(LauncherSettings.Favorites.URL, url);
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + title + " intent=" + intent + " " + super.toString() + ")";
    }
}
