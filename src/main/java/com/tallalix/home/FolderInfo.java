package com.tallalix.home;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * A folder on the desktop or in the dock bar and the shortcuts it holds.
 */
public class FolderInfo extends ItemInfo {

    /** Whether the folder is open. */
    public boolean opened;

    /** The apps and shortcuts in the folder. */
    public ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

    private final ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

    public FolderInfo() {
        // Every FolderInfo has the folder type, so onAddToDatabase stores it as a folder.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item) {
        // Listeners hear of the item only after it is in contents, so they see the new list.
        contents.add(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAdd(item);
        }
    }

    public void remove(ShortcutInfo item) {
        // Removes the first equal entry. Listeners are told even when the item was not in the
        // folder.
        contents.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRemove(item);
        }
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Whether the folder holds an app of the given package.
     */
    public boolean findInfoForPackage(String packageName) {
        for (ShortcutInfo info : contents) {
            // Items without an intent or component are skipped. A null packageName throws once an
            // item has a component.
            if (info.intent != null && info.intent.getComponent() != null
                    && packageName.equals(info.intent.getComponent().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A folder of the default layout stores the key of its name (see
     * Launcher.getRealSystemFolderTitle); once the user types a name of their own, that name is
     * stored in its place by setTitle.
     */
    public void editDefaultFolder(Launcher launcher, String inputTitle) {
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // The title is stored as plain text. A folder without a title stores null.
        values.put(LauncherSettings.Favorites.TITLE, title != null ? title.toString() : null);
    }

    public void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    public interface FolderListener {
        void onAdd(ShortcutInfo item);

        void onRemove(ShortcutInfo item);
    }
}
