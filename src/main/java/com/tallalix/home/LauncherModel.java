package com.tallalix.home;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the desktop's items from LauncherSettings.Favorites and the installed apps from the
 * package manager, puts every installed app that the desktop lacks into the first free cell, and
 * binds it all to the Launcher. Also the helpers that write items to the database.
 */
public class LauncherModel extends BroadcastReceiver {
    static final String TAG = "Launcher.Model";

    /** The size of a desktop page. */
    public static int sCellCountX = 4;
    /**
     * Both counts must be at least 1. findFreeCell searches page after page and never returns on a
     * grid without cells.
     */
    public static int sCellCountY = 4;

    /** The desktop pages, each with its items, in page order. */
    public static final ArrayList<WorkspaceScreenData> sWorkspaceScreens = new ArrayList<WorkspaceScreenData>();
    /** The dock bar's container and screen id. */
    public static final int DOCKBAR_SCREEN_ID = 999;

    private static Context sContext;

    private final LauncherApplication mApp;
    private final IconCache mIconCache;
    private final AllAppsList mAllAppsList = new AllAppsList();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WeakReference<Launcher> mCallbacks;
    private boolean mWorkspaceLoaded = false;
    private final Bitmap mDefaultIcon;
    /** Folder id -> folder, from the last load. */
    private final HashMap<Long, FolderInfo> mFolders = new HashMap<Long, FolderInfo>();

    LauncherModel(LauncherApplication app, IconCache iconCache) {
        mApp = app;
        sContext = app;
        mIconCache = iconCache;
        mDefaultIcon = iconCache.getDefaultIcon();
    }

    public void initialize(Launcher callbacks) {
        mCallbacks = new WeakReference<Launcher>(callbacks);
    }

    public static int getCellCountX() {
        return sCellCountX;
    }

    public static int getCellCountY() {
        return sCellCountY;
    }

    // hidden apps: the apps whose desktop row has isHidden set, by component
    private static final HashMap<ComponentName, ApplicationInfo> sHideApps = new HashMap<ComponentName, ApplicationInfo>();

    public static ArrayList<ApplicationInfo> loadHideAppsFromHashMap() {
        // A new list each time, so callers can change it without touching the map. The entries are
        // shared with the map.
        return new ArrayList<ApplicationInfo>(sHideApps.values());
    }

    public static ApplicationInfo loadAppFromHideHashMap(ComponentName componentName) {
        return sHideApps.get(componentName);
    }

    /**
     * Writes the hidden apps view's changes (isHidden and the place of each item) and
     * moves the apps into or out of the hide map.
     */
    public static void updateItemsForHideApps(Context context, ArrayList<ContentValues> values,
            ArrayList<ItemInfo> items) {
        final ContentResolver cr = context.getContentResolver();
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = items.get(i);
            // values.get(i) holds the columns for items.get(i), so the two lists must have the
            // same length and order.
            cr.update(LauncherSettings.Favorites.getContentUri(item.id, false), values.get(i), null, null);
            if (item instanceof ApplicationInfo) {
                ApplicationInfo app = (ApplicationInfo) item;
                // The hide map follows the item's isHidden field in memory, not the values just
                // written.
                if (app.isHidden) {
                    sHideApps.put(app.componentName, app);
                } else {
                    sHideApps.remove(app.componentName);
                }
            }
        }
    }

    /**
     * The folder (on the desktop or in the dock bar) that holds the app.
     */
    public static FolderInfo loadFolderInfoFromScreenData(ApplicationInfo app) {
        ArrayList<ItemInfo> all = new ArrayList<ItemInfo>();
        for (WorkspaceScreenData data : sWorkspaceScreens) {
            all.addAll(data.getItems());
        }
        all.addAll(DockBar.sScreenData.getItems());
        // The first folder whose contents hold the app (by equals) wins, pages in order and then
        // the dock bar. Null if no folder holds it.
        for (ItemInfo item : all) {
            if (item instanceof FolderInfo && ((FolderInfo) item).contents.contains(app)) {
                return (FolderInfo) item;
            }
        }
        return null;
    }

    // quick access counts the apps it starts (op 6: the packages' apps were called)
    public final PackageUpdateHandler mPackageUpdateHandler = new PackageUpdateHandler();

    public void enqueuePackageUpdated(PackageUpdateHandler.PackageUpdatedTask task) {
        // The task runs later on the main thread, not inside this call.
        mHandler.post(task);
    }

    public class PackageUpdateHandler {
        public static final int OP_CALLED = 6;

        public class PackageUpdatedTask implements Runnable {
            private final int mOp;
            private final String[] mPackages;

            public PackageUpdatedTask(int op, String[] packages) {
                mOp = op;
                mPackages = packages;
            }

            public void run() {
                // Only OP_CALLED is handled; a task with any other op does nothing.
                if (mOp != OP_CALLED) {
                    return;
                }
                // lastCalledTime is in seconds, not milliseconds.
                int now = (int) (System.currentTimeMillis() / 1000);
                for (ApplicationInfo app : mAllAppsList.data) {
                    // Each appearance of a package in mPackages adds one, so a package named twice
                    // is counted twice. Every launchable activity of the package is counted.
                    for (String packageName : mPackages) {
                        if (packageName.equals(app.componentName.getPackageName())) {
                            app.calledNum++;
                            app.lastCalledTime = now;
                        }
                    }
                }
            }
        }
    }

    public AllAppsList getAllAppsList() {
        return mAllAppsList;
    }

    public Bitmap getFallbackIcon() {
        return Bitmap.createBitmap(mDefaultIcon);
    }

    public boolean isWorkSpaceLoaded() {
        return mWorkspaceLoaded;
    }

    public int getWorkspaceScreenSize() {
        return sWorkspaceScreens.size();
    }

    /**
     * The page index of the page with the given screen id, or -1.
     */
    public int getScreen(int screenId) {
        // After a load, page i has screen id i. So this returns the id itself for ids below the
        // page count, and -1 otherwise.
        for (int i = 0; i < sWorkspaceScreens.size(); i++) {
            if (sWorkspaceScreens.get(i).getScreenId() == screenId) {
                return i;
            }
        }
        return -1;
    }

    public boolean isFolderHasApp(long folderId) {
        // Answers from the last load only; an unknown folder id gives false.
        FolderInfo folder = mFolders.get(folderId);
        return folder != null && !folder.contents.isEmpty();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An app was installed, removed or changed: the desktop is loaded again.
        final String action = intent.getAction();
        // Any of the three actions drops the whole icon cache and reloads every item, on the main
        // thread that delivered the broadcast.
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            mIconCache.flush();
            startLoader();
        }
    }

    /**
     * Loads the desktop and binds it to the Launcher.
     */
    public void startLoader() {
        final Launcher launcher = mCallbacks != null ? mCallbacks.get() : null;
        // Stays false if loadWorkspace throws.
        mWorkspaceLoaded = false;
        final ArrayList<ItemInfo> items = loadWorkspace();
        mWorkspaceLoaded = true;
        // The load runs even without a Launcher, so the static pages and the database are current
        // when one binds later.
        if (launcher == null) {
            return;
        }
        // Binding goes in this order: start, the page count, the items, finish.
        launcher.startBinding();
        launcher.bindScreens(sWorkspaceScreens.size());
        launcher.bindItems(items);
        launcher.finishBindingItems();
    }

    private ArrayList<ItemInfo> loadWorkspace() {
        final Context context = mApp;
        final ContentResolver cr = context.getContentResolver();
        final PackageManager pm = context.getPackageManager();
        // The static pages, dock bar, folders and hide map are emptied first and refilled only
        // from this load's rows.
        sWorkspaceScreens.clear();
        DockBar.sScreenData.clear();
        mFolders.clear();
        sHideApps.clear();

        // The installed apps
        mAllAppsList.clear();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);
        // Shared by the ApplicationInfo constructors of this one load only.
        HashMap<Object, CharSequence> labelCache = new HashMap<Object, CharSequence>();
        HashMap<ComponentName, ApplicationInfo> installed = new HashMap<ComponentName, ApplicationInfo>();
        for (ResolveInfo ri : apps) {
            ApplicationInfo app = new ApplicationInfo(pm, ri, mIconCache, labelCache);
            mAllAppsList.add(app);
            installed.put(app.componentName, app);
        }

        // The stored items
        final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        final ArrayList<ShortcutInfo> inFolders = new ArrayList<ShortcutInfo>();
        final ArrayList<ComponentName> placed = new ArrayList<ComponentName>();
        final ArrayList<Long> toDelete = new ArrayList<Long>();
        Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI, null, null, null, null);
        try {
            // A missing column throws here; the finally below still closes the cursor.
            final int idIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites._ID);
            final int intentIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.INTENT);
            final int titleIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.TITLE);
            final int iconIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.ICON);
            final int containerIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CONTAINER);
            final int itemTypeIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.ITEM_TYPE);
            final int screenIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.SCREEN);
            final int cellXIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLX);
            final int cellYIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.CELLY);
            final int urlIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.URL);
            final int hiddenIndex = c.getColumnIndexOrThrow(LauncherSettings.Favorites.IS_HIDDEN);
            while (c.moveToNext()) {
                int itemType = c.getInt(itemTypeIndex);
                ItemInfo item;
                if (itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                    // A folder row and the rows of its contents can come in any order. Contents
                    // wait in inFolders until every row is read.
                    FolderInfo folder = findOrMakeFolder(c.getLong(idIndex));
                    folder.title = c.getString(titleIndex);
                    item = folder;
                } else if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                        || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT || itemType == 2001) {
                    Intent intent;
                    try {
                        // A row whose intent string cannot be parsed is deleted after the read.
                        intent = Intent.parseUri(c.getString(intentIndex), 0);
                    } catch (URISyntaxException e) {
                        toDelete.add(c.getLong(idIndex));
                        continue;
                    }
                    ShortcutInfo info;
                    if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
                        // Stored apps are matched to installed ones by component only; other parts
                        // of the stored intent are ignored.
                        ApplicationInfo app = installed.get(intent.getComponent());
                        if (app == null) {
                            // The app is no longer installed.
                            toDelete.add(c.getLong(idIndex));
                            continue;
                        }
                        info = new ApplicationInfo(app);
                        // Recorded before the hidden check and before the folder check. So neither
                        // a hidden app nor an app in a folder is added to the desktop again below.
                        placed.add(app.componentName);
                        info.isHidden = c.getInt(hiddenIndex) != 0;
                        if (info.isHidden) {
                            // A hidden app stays off the desktop.
                            // it is kept in the hide map
                            info.id = c.getLong(idIndex);
                            info.screenId = c.getInt(screenIndex);
                            info.cellX = c.getInt(cellXIndex);
                            info.cellY = c.getInt(cellYIndex);
                            sHideApps.put(app.componentName, (ApplicationInfo) info);
                            continue;
                        }
                    } else {
                        info = new ShortcutInfo();
                        info.intent = intent;
                        info.title = c.getString(titleIndex);
                        byte[] data = c.getBlob(iconIndex);
                        // A stored icon blob wins over the icon the intent resolves to.
                        if (data != null) {
                            info.setIcon(BitmapFactory.decodeByteArray(data, 0, data.length));
                            info.customIcon = true;
                        } else {
                            info.setIcon(mIconCache.getIcon(intent));
                        }
                        info.url = c.getString(urlIndex);
                        info.itemType = itemType; // a recommended app (2001) stays one
                    }
                    item = info;
                } else if (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET) {
                    int appWidgetId = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.APPWIDGET_ID));
                    AppWidgetProviderInfo provider = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId);
                    // Null when the id has no provider any more; such a row is deleted.
                    if (provider == null) {
                        // The widget's app is no longer installed.
                        toDelete.add(c.getLong(idIndex));
                        continue;
                    }
                    item = new LauncherAppWidgetInfo(appWidgetId, provider.provider);
                    item.spanX = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANX));
                    item.spanY = c.getInt(c.getColumnIndexOrThrow(LauncherSettings.Favorites.SPANY));
                } else {
                    // Rows of any other type are skipped but stay in the database.
                    continue;
                }
                item.id = c.getLong(idIndex);
                item.container = c.getLong(containerIndex);
                item.screenId = c.getInt(screenIndex);
                item.cellX = c.getInt(cellXIndex);
                item.cellY = c.getInt(cellYIndex);
                // A container of 0 or more is taken as a folder id, but only for shortcuts and
                // apps. Other items with such a container go to items.
                if (item.container >= 0 && item instanceof ShortcutInfo) {
                    inFolders.add((ShortcutInfo) item);
                } else {
                    items.add(item);
                }
            }
        } finally {
            c.close();
        }
        // Rows are deleted only after the cursor is closed.
        for (long id : toDelete) {
            cr.delete(LauncherSettings.Favorites.getContentUri(id, false), null, null);
        }
        for (ShortcutInfo info : inFolders) {
            FolderInfo folder = mFolders.get(info.container);
            // Contents whose folder row was not loaded are left out of memory but stay in the
            // database.
            if (folder != null) {
                folder.contents.add(info);
            }
        }

        // Pages and dock bar
        int maxScreen = 0;
        for (ItemInfo item : items) {
            if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                // The page count is the highest desktop screen id plus one. Items on screens 0 and
                // 3 give four pages, with 1 and 2 empty.
                maxScreen = Math.max(maxScreen, item.screenId);
            }
        }
        for (int i = 0; i <= maxScreen; i++) {
            // Page i gets screen id i, so index and id agree after a load.
            sWorkspaceScreens.add(new WorkspaceScreenData(i));
        }
        for (ItemInfo item : items) {
            if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                DockBar.sScreenData.addItem(item);
            } else {
                // Any item not in the dock bar goes to the page of its screen id, whatever its
                // container. A screen id outside 0 to maxScreen makes get throw.
                sWorkspaceScreens.get(item.screenId).addItem(item);
            }
        }

        // Every installed app the desktop lacks goes into the first free cell.
        for (ApplicationInfo app : mAllAppsList.data) {
            if (placed.contains(app.componentName)) {
                continue;
            }
            ApplicationInfo info = new ApplicationInfo(app);
            // items grows with each app placed below, so each app gets the next free cell.
            int[] cell = findFreeCell(items);
            // findFreeCell fills each page before the next, so it returns at most one page past
            // the last. Only then is a page added.
            if (cell[0] >= sWorkspaceScreens.size()) {
                sWorkspaceScreens.add(new WorkspaceScreenData(cell[0]));
            }
            // Written at once, which also gives info its row id.
            addItemToDatabase(context, info, LauncherSettings.Favorites.CONTAINER_DESKTOP, cell[0], cell[1], cell[2]);
            items.add(info);
            sWorkspaceScreens.get(cell[0]).addItem(info);
        }
        return items;
    }

    private FolderInfo findOrMakeFolder(long id) {
        FolderInfo folder = mFolders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            mFolders.put(id, folder);
        }
        return folder;
    }

    /**
     * The first free cell of the desktop: {screen, x, y}.
     */
    private static int[] findFreeCell(ArrayList<ItemInfo> items) {
        // A page with no items has cell (0, 0) free, so the loop ends once the pages run out.
        for (int screen = 0; ; screen++) {
            boolean[][] occupied = new boolean[sCellCountX][sCellCountY];
            for (ItemInfo item : items) {
                // Only desktop items on this page count; dock bar items do not.
                if (item.container != LauncherSettings.Favorites.CONTAINER_DESKTOP || item.screenId != screen) {
                    continue;
                }
                // Spans are clipped to the grid and cells below 0 to 0. cellX 3 with spanX 2 on 4
                // columns marks column 3 only, and a span of 0 or less marks nothing.
                for (int x = Math.max(item.cellX, 0); x < Math.min(item.cellX + item.spanX, sCellCountX); x++) {
                    for (int y = Math.max(item.cellY, 0); y < Math.min(item.cellY + item.spanY, sCellCountY); y++) {
                        occupied[x][y] = true;
                    }
                }
            }
            // Cells are tried row by row, left to right. On a 4 by 4 grid whose first five cells
            // are used, this returns {0, 1, 1}.
            for (int y = 0; y < sCellCountY; y++) {
                for (int x = 0; x < sCellCountX; x++) {
                    if (!occupied[x][y]) {
                        return new int[] {screen, x, y};
                    }
                }
            }
        }
    }

    /**
     * The first free cell of the desktop for an item added while the Launcher runs.
     */
    public static int[] findFreeCell() {
        // Takes the items of the pages only, so dock bar items never take a desktop cell.
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        for (WorkspaceScreenData data : sWorkspaceScreens) {
            items.addAll(data.getItems());
        }
        return findFreeCell(items);
    }

    /**
     * A ShortcutInfo from the data of an INSTALL_SHORTCUT broadcast.
     */
    public ShortcutInfo infoFromShortcutIntent(Context context, Intent data, Bitmap fallbackIcon) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        // Without a shortcut intent there is nothing to start, so no info is made. A missing name
        // is kept as null.
        if (intent == null) {
            Log.e(TAG, "Can't construct ShorcutInfo with null intent");
            return null;
        }
        Bitmap icon = null;
        boolean customIcon = false;
        Intent.ShortcutIconResource iconResource = null;
        // A bitmap extra wins over an icon resource, and only a bitmap marks the icon as custom.
        if (bitmap instanceof Bitmap) {
            icon = Utilities.createIconBitmap(new FastBitmapDrawable((Bitmap) bitmap), context);
            customIcon = true;
        } else {
            Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra instanceof Intent.ShortcutIconResource) {
                iconResource = (Intent.ShortcutIconResource) extra;
                try {
                    android.content.res.Resources resources = context.getPackageManager()
                            .getResourcesForApplication(iconResource.packageName);
                    final int id = resources.getIdentifier(iconResource.resourceName, null, null);
                    icon = Utilities.createIconBitmap(mIconCache.getFullResIcon(resources, id), context);
                } catch (Exception e) {
                    // Any failure to load the resource leaves icon null, so the fallback is used
                    // below.
                    Log.w(TAG, "Could not load shortcut icon: " + extra);
                }
            }
        }
        final ShortcutInfo info = new ShortcutInfo();
        if (icon == null) {
            // The caller's fallback is preferred to the model's default icon.
            icon = fallbackIcon != null ? fallbackIcon : getFallbackIcon();
            info.usingFallbackIcon = true;
        }
        info.setIcon(icon);
        info.title = name;
        info.intent = intent;
        info.customIcon = customIcon;
        // The resource is kept even when its icon could not be loaded.
        info.iconResource = iconResource;
        return info;
    }

    /**
     * Whether a shortcut with the title and intent is already stored.
     */
    public static boolean shortcutExists(Context context, String title, Intent intent) {
        final ContentResolver cr = context.getContentResolver();
        // Matches only rows whose title equals title and whose intent equals intent.toUri(0)
        // exactly.
        Cursor c = cr.query(LauncherSettings.Favorites.CONTENT_URI,
                new String[] {"title", "intent"}, "title=? and intent=?",
                new String[] {title, intent.toUri(0)}, null);
        boolean result = false;
        try {
            result = c.moveToFirst();
        } finally {
            c.close();
        }
        return result;
    }

    /**
     * Adds the item to the database, or moves it there when it is stored already.
     */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen,
            int cellX, int cellY) {
        // An item missing either its container or its id is inserted as a new row; otherwise its
        // stored row is updated.
        if (item.container == ItemInfo.NO_ID || item.id == ItemInfo.NO_ID) {
            addItemToDatabase(context, item, container, screen, cellX, cellY);
        } else {
            moveItemInDatabase(context, item, container, screen, cellX, cellY);
        }
    }

    public static void addItemToDatabase(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY) {
        // The place is set before onAddToDatabase so the new row is written with it.
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screen;
        final ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        Uri result = context.getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, values);
        if (result != null) {
            // The row id is taken as the second path segment of the returned URI, so favorites/42
            // gives 42. On a null result the item keeps its old id.
            item.id = Long.parseLong(result.getPathSegments().get(1));
        }
    }

    public static void moveItemInDatabase(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screen;
        final ContentValues values = new ContentValues();
        // Only the four place columns are written; other changed fields stay unsaved.
        values.put(LauncherSettings.Favorites.CONTAINER, item.container);
        values.put(LauncherSettings.Favorites.CELLX, item.cellX);
        values.put(LauncherSettings.Favorites.CELLY, item.cellY);
        values.put(LauncherSettings.Favorites.SCREEN, item.screenId);
        updateItemInDatabaseHelper(context, values, item, "moveItemInDatabase");
    }

    /**
     * Moves the items into the container, keeping each one's cell.
     */
    public static void moveItemsInDatabase(Context context, ArrayList<ItemInfo> items, long container, int screen) {
        for (ItemInfo item : items) {
            // Each item keeps its cellX and cellY; only container and screen change.
            moveItemInDatabase(context, item, container, screen, item.cellX, item.cellY);
        }
    }

    public static void updateItemInDatabase(Context context, ItemInfo item) {
        final ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        updateItemInDatabaseHelper(context, values, item, "updateItemInDatabase");
    }

    public static void updateItemInDatabaseHelper(Context context, ContentValues values, ItemInfo item,
            String callingFunction) {
        // An unsaved item is not written; only a warning is logged.
        if (item.id == ItemInfo.NO_ID) {
            Log.w(TAG, callingFunction + ": item has no id " + item);
            return;
        }
        final Uri uri = LauncherSettings.Favorites.getContentUri(item.id, false);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Removes the item, and the items of a folder, from the database.
     */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        final ContentResolver cr = context.getContentResolver();
        cr.delete(LauncherSettings.Favorites.getContentUri(item.id, false), null, null);
        if (item instanceof FolderInfo) {
            // The folder's contents are deleted by container id through the no-notification URI.
            // The folder's own delete above goes through the usual URI.
            cr.delete(LauncherSettings.Favorites.CONTENT_URI_NO_NOTIFICATION,
                    LauncherSettings.Favorites.CONTAINER + "=?", new String[] {String.valueOf(item.id)});
        }
        // Only the pages and the dock bar are updated in memory. mFolders and any folder's
        // contents list are not touched.
        for (WorkspaceScreenData data : sWorkspaceScreens) {
            data.removeItem(item);
        }
        DockBar.sScreenData.removeItem(item);
    }

    /**
     * An id for the view of the item in its page (unique within the page).
     */
    public static int getCellLayoutChildIdFromScreenId(long container, int screenId, int localCellX,
            int localCellY, int spanX, int spanY) {
        // Each field keeps its low 8 bits: container -100, screen 2, x 1 and y 3 give 0x9C020103.
        // Values 256 apart give the same id, and spanX and spanY are unused.
        return (((int) container & 0xFF) << 24) | (screenId & 0xFF) << 16 | (localCellX & 0xFF) << 8
                | (localCellY & 0xFF);
    }

    /**
     * The apps on the desktop pages and the dock bar (copies, those in folders included when
     * asked).
     */
    public static ArrayList<ApplicationInfo> loadAppsFromScreenData(boolean includeFolders) {
        // A new list, but its entries are the stored page and folder objects themselves.
        ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
        ArrayList<ItemInfo> all = new ArrayList<ItemInfo>();
        for (WorkspaceScreenData data : sWorkspaceScreens) {
            all.addAll(data.getItems());
        }
        all.addAll(DockBar.sScreenData.getItems());
        for (ItemInfo item : all) {
            if (item instanceof ApplicationInfo) {
                apps.add((ApplicationInfo) item);
            } else if (includeFolders && item instanceof FolderInfo) {
                for (ShortcutInfo info : ((FolderInfo) item).contents) {
                    if (info instanceof ApplicationInfo) {
                        apps.add((ApplicationInfo) info);
                    }
                }
            }
        }
        return apps;
    }

    /**
     * The app of the component on the page with the screen id (or in the dock bar).
     */
    public static ApplicationInfo loadAppFromScreenData(int screenId, ComponentName componentName) {
        // Screen id 999 always means the dock bar; a page with that id is never searched.
        ArrayList<ItemInfo> items = screenId == DOCKBAR_SCREEN_ID ? DockBar.sScreenData.getItems() : null;
        if (items == null) {
            for (WorkspaceScreenData data : sWorkspaceScreens) {
                if (data.getScreenId() == screenId) {
                    // No break, so if two pages share the id, the last one is searched.
                    items = data.getItems();
                }
            }
        }
        if (items != null) {
            for (ItemInfo item : items) {
                if (item instanceof ApplicationInfo
                        && componentName.equals(((ApplicationInfo) item).componentName)) {
                    return (ApplicationInfo) item;
                }
            }
        }
        return null;
    }

    /**
     * Whether the apk at the path is part of the system image.
     */
    public static boolean isSystemApp(String sourceDir) {
        // Judged only by the path prefix.
        return sourceDir != null && sourceDir.startsWith("/system/");
    }

    /**
     * Whether the app was installed by the user (not a system app).
     */
    public static boolean isThirdPart(android.content.pm.ApplicationInfo info) {
        // The system flag must be clear and the public apk path must lie outside /system/.
        return (info.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) == 0 && !isSystemApp(info.publicSourceDir);
    }

    public static boolean isExternalAppAvailable() {
        // Storage mounted read-only does not count.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static ComponentName getComponentNameFromResolveInfo(ResolveInfo info) {
        // activityInfo is set for activity results; otherwise serviceInfo is read.
        if (info.activityInfo != null) {
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        } else {
            return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
    }
}
