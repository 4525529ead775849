package com.tallalix.home;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An item on the desktop: its place (container, screen, cell, span) as stored in
 * LauncherSettings.Favorites.
 */
public class ItemInfo {

    /**
     * Marks an item that is not stored yet. id and container start with it.
     */
    public static final int NO_ID = -1;

    public long id = NO_ID;
    /** One of LauncherSettings.Favorites.ITEM_TYPE_*. */
    public int itemType;
    /** The container: -100 desktop, -101 dock bar, or a folder's id. */
    public long container = NO_ID;
    /**
     * -1 for screen and cells means the item has no place yet.
     */
    public int screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    /**
     * One cell each way is the smallest span.
     */
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    public int unreadNum = 0;

    public ItemInfo() {
    }

    /**
     * Copies the place, type, title and unread count. The title reference is shared, not copied.
     */
    public ItemInfo(ItemInfo info) {
        id = info.id;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        screenId = info.screenId;
        itemType = info.itemType;
        container = info.container;
        title = info.title;
        unreadNum = info.unreadNum;
    }

    /**
     * Writes the fields of this item to the values stored in the database.
     */
    void onAddToDatabase(ContentValues values) {
        // Title and icon are not written here. FolderInfo adds the title, and writeBitmap adds the
        // icon.
        values.put(LauncherSettings.Favorites.ITEM_TYPE, itemType);
        values.put(LauncherSettings.Favorites.CONTAINER, container);
        values.put(LauncherSettings.Favorites.SCREEN, screenId);
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
        values.put(LauncherSettings.Favorites.SPANX, spanX);
        values.put(LauncherSettings.Favorites.SPANY, spanY);
    }

    void updateValuesWithCoordinates(ContentValues values, int cellX, int cellY) {
        // Writes the given cell, not this item's fields, so the stored place can differ from cellX
        // and cellY.
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
    }

    static byte[] flattenBitmap(Bitmap bitmap) {
        // Only a first guess at the buffer size, 4 bytes a pixel; the stream grows if needed.
        // Example: 48 x 48 gives 9216 bytes.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            // On failure this returns null, and writeBitmap puts that null into the values.
            Log.w("Favorite", "Could not write icon");
            return null;
        }
    }

    static void writeBitmap(ContentValues values, Bitmap bitmap) {
        // A null bitmap leaves the ICON column out of the values.
        if (bitmap != null) {
            values.put(LauncherSettings.Favorites.ICON, flattenBitmap(bitmap));
        }
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screenId
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + ")";
    }
}
