package com.tallalix.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

import java.io.File;
import java.util.ArrayList;

/**
 * The HOME activity: the desktop pages (Workspace), the page points, the dock bar, the batch bar
 * and the toggle bar in one DragLayer. LauncherModel loads the items and binds them here.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        DarkEffect.DarkEffectListener {
    static final String TAG = "Launcher";

    /** The id of the notification that tells of a restored layout (RestoreLayoutDetailsActivity). */
    public static final int RESTORE_LAYOUT_NOTIFICATION = 0x7f0c0001;
    /** Set when the desktop got the default layout; the notification is then shown once. */
    static final String KEY_RESTORE_LAYOUT_NOTIFY = "restore_layout_notify";
    private static final String NOTIFICATION_CHANNEL = "launcher";

    private static int sCellWidth = -1;
    private static int sCellHeight = -1;

    private LauncherModel mModel;
    private IconCache mIconCache;
    private DragController mDragController;
    private DragLayer mDragLayer;
    private Workspace mWorkspace;
    private DockBar mDockBar;
    private PagePointView mPagePointView;
    private BatchBar mBatchBar;
    private ToggleBar mToggleBar;
    private TogTitle mTogTitle;
    private final PageListView mPageListView = new PageListView();
    private LayoutInflater mInflater;

    private boolean mInBatchMode = false;
    private boolean mPaused = true;
    private boolean mResuming = false;
    private DarkEffect mDarkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherApplication app = ((LauncherApplication) getApplication());
        mModel = app.setLauncher(this);
        mIconCache = app.getIconCache();
        mDragController = new DragController(this);
        mInflater = getLayoutInflater();
        sCellWidth = getResources().getDimensionPixelSize(R.dimen.workspace_cell_width);
        sCellHeight = getResources().getDimensionPixelSize(R.dimen.workspace_cell_height);

        setContentView(R.layout.launcher);
        setupViews();
        mModel.startLoader();
        // the news page is the first page, left of the desktop
        if (TallalixConfig.ENABLE_PRIVATE_WIDGET_NEWS_PAGE) {
            CellLayout newsPage = (CellLayout) mInflater.inflate(R.layout.workspace_screen_newspage, mWorkspace, false);
            newsPage.addView(mInflater.inflate(com.tallalix.widget.newspage.R.layout.news_page, newsPage, false));
            mWorkspace.addPrivatePage(newsPage);
        }
        // the private page of the mood album widget, with its expand bar and its own dock bar
        CellLayout privatePage = (CellLayout) mInflater.inflate(R.layout.workspace_screen_private, mWorkspace, false);
        LauncherAppWidgetHostView moodAlbum = new LauncherAppWidgetHostView(this);
        moodAlbum.addView(mInflater.inflate(R.layout.moodalbum_widget_self, moodAlbum, false));
        privatePage.addView(moodAlbum, 0);
        ExpandBar expandBar = (ExpandBar) privatePage.findViewById(R.id.ExpandBar);
        expandBar.setLauncher(this);
        expandBar.registerExpandBarInfo(MOODALBUM_PAGE);
        mExpandBarManager.setCurrExpandBar(expandBar);
        PrivatePageDockBar privateDock = (PrivatePageDockBar) privatePage.findViewById(R.id.PrivatePageDockBar);
        privateDock.setLauncher(this);
        privateDock.registerPrivatePageInfo(new ComponentName(this, MOODALBUM_PAGE + ".MoodalbumWidgetProvider"));
        mWorkspace.addPrivatePage(privatePage);
        // the desktop weather widget asks for the weather view with this broadcast
        registerReceiver(mOpenWeatherReceiver, new android.content.IntentFilter(ACTION_OPEN_WEATHER_VIEW),
                Context.RECEIVER_EXPORTED);
        // the home service starts the lock screen when the screen turns off
        startService(new Intent(this, com.tallalix.home.service.TallalixHomeService.class));
    }

    // the private page's name (ExpandBar, PrivatePageDockBar)
    static final String MOODALBUM_PAGE = "com.tallalix.widget.moodalbum";

    // the weather view (WeatherWidgetView) over the desktop: today's weather with the
    // five-day forecast or the city search
    static final String ACTION_OPEN_WEATHER_VIEW = "android.intent.action.openweatherview";
    private com.tallalix.weatherwidget.WeatherWidgetView mWeatherWidgetView;
    private com.tallalix.weatherdata.GetLocationInfo mGetLocationInfo;

    private final android.content.BroadcastReceiver mOpenWeatherReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showWeatherWidgetView(intent.getBooleanExtra("fivedays", true));
        }
    };

    public void showWeatherWidgetView(boolean fiveDays) {
        removeWeatherWidgetView();
        mWeatherWidgetView = new com.tallalix.weatherwidget.WeatherWidgetView(this);
        mWeatherWidgetView.showFiveDays(fiveDays);
        mDragLayer.addView(mWeatherWidgetView, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT,
                DragLayer.LayoutParams.MATCH_PARENT));
    }

    public void removeWeatherWidgetView() {
        if (mWeatherWidgetView != null) {
            mDragLayer.removeView(mWeatherWidgetView);
            mWeatherWidgetView = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mOpenWeatherReceiver);
    }

    /** Finds the city where the phone is, for the weather. */
    public void requestLocation() {
        if (mGetLocationInfo != null) {
            mGetLocationInfo.stopGetLocation();
        }
        mGetLocationInfo = new com.tallalix.weatherdata.GetLocationInfo(this);
    }

    private void setupViews() {
        final DragController dragController = mDragController;
        mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
        mDragLayer.setup(this, dragController);

        mWorkspace = (Workspace) mDragLayer.findViewById(R.id.workspace);
        mWorkspace.setup(dragController);
        mWorkspace.setOnLongClickListener(this);
        dragController.addDragListener(mWorkspace);
        dragController.setDragScoller(mWorkspace);
        dragController.setScrollView(mDragLayer);
        dragController.addDropTarget(mWorkspace);

        mPagePointView = (PagePointView) findViewById(R.id.paged_view_indicator);
        mPagePointView.setLauncher(this);

        mDockBar = (DockBar) findViewById(R.id.dock_bar);
        mDockBar.setup(this);
        mDockBar.setDragController(dragController);
        dragController.addDropTarget(mDockBar);

        mBatchBar = (BatchBar) findViewById(R.id.batch_bar);
        mToggleBar = (ToggleBar) findViewById(R.id.toggle_bar);
        mToggleBar.setLauncher(this);
        dragController.addDropTarget(mToggleBar);
        mTogTitle = (TogTitle) findViewById(R.id.tog_title);
        mTogTitle.setLauncher(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        mWorkspace.sendCommandToCurrScreen(12, this); // the private page is shown again
        // Resuming until the first frame after the return to the desktop.
        mResuming = true;
        mDragLayer.post(new Runnable() {
            public void run() {
                mResuming = false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        mDragController.cancelDrag();
        mWorkspace.sendCommandToCurrScreen(11, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDragController.setWindowToken(mDragLayer.getWindowToken());
    }

    @Override
    public void onBackPressed() {
        if (getOpenFolder() != null) {
            Folder folder = getOpenFolder();
            if (folder.isEditingName()) {
                folder.doneEditingFolderName(true);
            } else {
                closeFolder();
            }
        } else if (mInBatchMode) {
            mBatchBar.exitBatchMode(true);
        } else if (!isWorkspaceNormal()) {
            changeWorkspaceState(PagedView.State.NORMAL);
        } else if (DragLayer.sTidyUping) {
            endTidyUp();
        }
        // HOME is the last screen: back never leaves it.
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            changeWorkspaceState(isWorkspaceNormal() ? PagedView.State.SPRING_LOADED : PagedView.State.NORMAL);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // ---- binding (LauncherModel) ----

    void startBinding() {
        final Workspace workspace = mWorkspace;
        for (int i = 0; i < workspace.getScreenCount(); i++) { // the private pages keep theirs
            workspace.getScreen(i).removeAllViews();
        }
        mDockBar.removeAllViews();
    }

    void bindScreens(int count) {
        mWorkspace.ensureScreens(Math.max(count, 1));
    }

    void bindItems(ArrayList<ItemInfo> items) {
        ArrayList<ItemInfo> dock = new ArrayList<ItemInfo>();
        for (ItemInfo item : items) {
            if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                dock.add(item);
                continue;
            }
            View view;
            if (item instanceof FolderInfo) {
                view = createFolderIcon((FolderInfo) item, mWorkspace.getScreen(item.screenId));
            } else if (item instanceof LauncherAppWidgetInfo) {
                LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) item;
                widget.hostView = getAppWidgetHost().createView(this, widget.appWidgetId,
                        android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(widget.appWidgetId));
                widget.hostView.setTag(widget);
                view = widget.hostView;
            } else {
                view = createShortcut(R.layout.application, mWorkspace.getScreen(item.screenId), (ShortcutInfo) item);
            }
            mWorkspace.addInScreen(view, item.container, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
        }
        // The dock bar keeps its items in order of their cells.
        java.util.Collections.sort(dock, new java.util.Comparator<ItemInfo>() {
            public int compare(ItemInfo a, ItemInfo b) {
                return a.cellX - b.cellX;
            }
        });
        for (ItemInfo item : dock) {
            if (mDockBar.getChildCount() < DockBar.MAX_NUM_HOTSEATS) {
                mDockBar.addViewInPos(item, mDockBar.getChildCount());
            }
        }
    }

    void finishBindingItems() {
        mWorkspace.setDataIsReady();
        mPagePointView.updateIndicators(mWorkspace.getChildCount(), mWorkspace.getCurrentPage());
        SharedPreferences prefs = LauncherSharedPrefs.getLauncherPrefs(this);
        if (prefs.getBoolean(KEY_RESTORE_LAYOUT_NOTIFY, false)) {
            prefs.edit().putBoolean(KEY_RESTORE_LAYOUT_NOTIFY, false).commit();
            showRestoreLayoutNotification();
        }
    }

    /**
     * Tells that the desktop has its (default) layout; the notification opens
     * RestoreLayoutDetailsActivity.
     */
    private void showRestoreLayoutNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                getString(R.string.restore_desktop_layout_title), NotificationManager.IMPORTANCE_LOW));
        PendingIntent details = PendingIntent.getActivity(this, 0,
                new Intent(this, RestoreLayoutDetailsActivity.class), PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher_application)
                .setContentTitle(getString(R.string.restore_desktop_layout_title))
                .setContentText(getString(R.string.restore_desktop_layout_notify))
                .setContentIntent(details)
                .setAutoCancel(true)
                .build();
        nm.notify(RESTORE_LAYOUT_NOTIFICATION, notification);
    }

    /**
     * A shortcut installed by InstallShortcutReceiver: it goes into the first free cell and is
     * stored.
     */
    public void bindShortcutsAdded(ShortcutInfo info) {
        int[] cell = LauncherModel.findFreeCell();
        if (cell[0] >= LauncherModel.sWorkspaceScreens.size()) {
            LauncherModel.sWorkspaceScreens.add(new WorkspaceScreenData(cell[0]));
        }
        LauncherModel.addItemToDatabase(this, info, LauncherSettings.Favorites.CONTAINER_DESKTOP, cell[0], cell[1],
                cell[2]);
        mWorkspace.ensureScreens(cell[0] + 1);
        View view = createShortcut(R.layout.application, mWorkspace.getScreen(cell[0]), info);
        mWorkspace.addInScreen(view, info.container, info.screenId, info.cellX, info.cellY, 1, 1);
        mPagePointView.updateIndicators(mWorkspace.getChildCount(), mWorkspace.getCurrentPage());
    }

    /**
     * The icon of an app or shortcut, from the layout given.
     */
    public View createShortcut(int layoutResId, ViewGroup parent, ShortcutInfo info) {
        BubbleTextView favorite = (BubbleTextView) mInflater.inflate(layoutResId, parent, false);
        favorite.applyFromShortcutInfo(info, mIconCache);
        favorite.setOnClickListener(this);
        favorite.setDarkEffectListener(this);
        return favorite;
    }

    public FolderIcon createFolderIcon(FolderInfo info, ViewGroup parent) {
        int layout = parent instanceof DockBar ? R.layout.folder_icon_dockbar : R.layout.folder_icon;
        return FolderIcon.fromXml(layout, this, parent, info, mIconCache);
    }

    // ---- clicks ----

    public void onClick(View v) {
        if (v.getWindowToken() == null) {
            return;
        }
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            final Intent intent = ((ShortcutInfo) tag).intent;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            startActivitySafely(intent, tag);
        } else if (tag instanceof FolderInfo && v instanceof FolderIcon) {
            handleFolderClick((FolderIcon) v);
        }
    }

    private void handleFolderClick(FolderIcon folderIcon) {
        final FolderInfo info = folderIcon.getFolderInfo();
        Folder openFolder = getOpenFolder();
        if (openFolder != null && openFolder.getInfo() != info) {
            closeFolder();
        }
        if (!info.opened) {
            openFolder(folderIcon);
        }
    }

    public void openFolder(FolderIcon folderIcon) {
        Folder folder = folderIcon.mFolder;
        FolderInfo info = folder.getInfo();
        info.opened = true;
        if (folder.getParent() == null) {
            DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
            lp.customPosition = true;
            mDragLayer.addView(folder, lp);
            mDragController.addDropTarget(folder);
        }
        folder.animateOpen();
    }

    public void closeFolder() {
        Folder folder = getOpenFolder();
        if (folder != null) {
            if (folder.isEditingName()) {
                folder.doneEditingFolderName(true);
            }
            folder.getInfo().opened = false;
            folder.animateClosed();
        }
    }

    public void closeFolder(Folder folder) {
        folder.getInfo().opened = false;
        folder.animateClosed();
    }

    public void commandCloseFolder() {
        closeFolder();
    }

    /**
     * The folder removed from the desktop once it holds nothing more (or one item, put back in
     * its place).
     */
    public void removeFolder(FolderInfo folder) {
        for (WorkspaceScreenData data : LauncherModel.sWorkspaceScreens) {
            data.removeItem(folder);
        }
        DockBar.sScreenData.removeItem(folder);
    }

    public Folder getOpenFolder() {
        final DragLayer dragLayer = mDragLayer;
        final int count = dragLayer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof Folder) {
                Folder folder = (Folder) child;
                if (folder.getInfo().opened) {
                    return folder;
                }
            }
        }
        return null;
    }

    public boolean onLongClick(View v) {
        if (isInBatchMode() || !isWorkspaceNormal() && !isInWorkspace()) {
            return false;
        }
        if (v instanceof CellLayout || v == mWorkspace) {
            // A long press on the empty desktop opens the toggle bar.
            changeWorkspaceState(PagedView.State.SPRING_LOADED);
            return true;
        }
        if (v.getParent() == mDockBar) {
            // Dock bar icons are dragged by the dock bar.
            if (!DragLayer.sTidyUping) {
                mWorkspace.startTidyUp();
            }
            mDockBar.startDrag(v);
            return true;
        }
        if (!(v.getParent() instanceof CellLayout) || !(v.getTag() instanceof ItemInfo)) {
            return false;
        }
        BaseCellLayout.CellInfo cellInfo = new BaseCellLayout.CellInfo();
        BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) v.getLayoutParams();
        cellInfo.cell = v;
        cellInfo.cellX = lp.cellX;
        cellInfo.cellY = lp.cellY;
        cellInfo.spanX = lp.cellHSpan;
        cellInfo.spanY = lp.cellVSpan;
        cellInfo.screen = mWorkspace.indexOfChild((View) v.getParent()) - mWorkspace.getPrivatePageCount();
        cellInfo.container = ((ItemInfo) v.getTag()).container;
        if (!DragLayer.sTidyUping) {
            mWorkspace.startTidyUp();
        }
        mWorkspace.startDrag(cellInfo);
        return true;
    }

    public boolean startActivitySafely(Intent intent, Object tag) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true; // quick access counts the apps it started
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
        }
        return false;
    }

    /**
     * Starts a screen of this app.
     */
    public void startInnerActivity(ComponentName componentName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(componentName);
        startActivitySafely(intent, componentName);
    }

    public void uninstallApplication(ShortcutInfo info) {
        if (info.intent == null || info.intent.getComponent() == null) {
            return;
        }
        String packageName = info.intent.getComponent().getPackageName();
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivitySafely(intent, info);
    }

    public boolean isPackageExists(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether the apk of the package was downloaded already (see Utilities.installNewApp).
     */
    public boolean isFileExists(String packageName) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + Utilities.getCommonFolderName(this) + File.separator + packageName + ".apk");
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * Asks before downloading a recommended app: the download opens in the browser.
     */
    public void showConfirmDownloadDialog(String title, final String url, String packageName) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(R.string.recommend_download_confirm)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (url != null) {
                            startActivitySafely(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), url);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showToastMsg(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToastMsg(Context context, String msg, boolean longDuration) {
        Toast.makeText(context, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the app search screen.
     */
    public void showSearchView() {
        startActivitySafely(new Intent(this, LauncherSearchActivity.class), null);
    }

    // the T9 app search overlay (SearchAppView), closed by removeSearchAppView
    public void showSearchAppView() {
        if (mSearchAppView != null) {
            return;
        }
        mSearchAppView = (com.tallalix.search.SearchAppView) getLayoutInflater().inflate(R.layout.search_app_view, null);
        mSearchAppView.setLauncher(this);
        mDragLayer.addView(mSearchAppView, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT,
                DragLayer.LayoutParams.MATCH_PARENT));
    }

    // closes the app search overlay
    private com.tallalix.search.SearchAppView mSearchAppView;

    public void removeSearchAppView() {
        if (mSearchAppView != null) {
            mDragLayer.removeView(mSearchAppView);
            mSearchAppView = null;
        }
    }

    // ---- states ----

    /**
     * NORMAL shows the desktop; SPRING_LOADED (edit) shrinks the pages and opens the toggle bar.
     */
    public void changeWorkspaceState(PagedView.State state) {
        mWorkspace.changeState(state);
        // the private page shown leaves or enters the mini (shrunk) state
        mWorkspace.sendCommandToCurrScreen(state == PagedView.State.NORMAL ? 7 : 6, this);
        if (state == PagedView.State.NORMAL) {
            mToggleBar.close();
            mTogTitle.setVisibility(View.GONE);
            if (mInBatchMode) {
                mBatchBar.exitBatchMode(true);
            }
            mBatchBar.setVisibility(View.INVISIBLE);
        } else {
            if (mToggleBar.getAdapter() == null) {
                handleOnClick(mToggle_State); // the preview view's first tab
            }
            mToggleBar.open();
            mTogTitle.initState(mToggle_State);
            mTogTitle.setVisibility(View.VISIBLE);
            mBatchBar.setVisibility(View.VISIBLE);
        }
    }

    public void showSpringLoaded() {
        changeWorkspaceState(PagedView.State.SPRING_LOADED);
    }

    public boolean isWorkspaceNormal() {
        return mWorkspace.isNormal();
    }

    public boolean isInWorkspace() {
        return mWorkspace.getVisibility() == View.VISIBLE;
    }

    public boolean isToggleVisible() {
        return mToggleBar.isOpened();
    }

    public boolean isTidyUping() {
        return DragLayer.sTidyUping;
    }

    public void endTidyUp() {
        mWorkspace.endTidyUp(true, false, false);
    }

    /**
     * Called by the BatchBar once its bar is shown.
     */
    public void enterBatchMode() {
        mInBatchMode = true;
        mWorkspace.setBatchModeState(true);
        mDockBar.enterBatchMode();
    }

    public void exitBatchMode() {
        mInBatchMode = false;
        mWorkspace.setBatchModeState(false);
        mDockBar.exitBatchMode();
    }

    public boolean isInBatchMode() {
        return mInBatchMode;
    }

    public boolean isResuming() {
        return mResuming;
    }

    public boolean isInPreviewView() {
        return false;
    }

    public boolean isDragLayerCovered() {
        return false;
    }

    public boolean isPageListViewVisible() {
        return mPageListView.isVisible();
    }

    public void showPageListView() {
        mPageListView.setVisible(true);
    }

    public PageListView getPageListView() {
        return mPageListView;
    }

    // ---- the pages' dark effect ----

    public DarkEffect.DarkEffectListener getDarkEffectListener() {
        return this;
    }

    public void onSetDarkEffect(DarkEffect darkable) {
        mDarkView = darkable;
        darkable.setDarkEffect();
    }

    public void onClearDarkEffect() {
        clearDarkEffect();
    }

    public void clearDarkEffect() {
        if (mDarkView != null) {
            mDarkView.clearDarkEffect();
            mDarkView = null;
        }
    }

    // ---- views ----

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public DockBar getDockBar() {
        return mDockBar;
    }

    public BatchBar getBatchBar() {
        return mBatchBar;
    }

    public ToggleBar getToggleBar() {
        return mToggleBar;
    }

    public PagePointView getPagePointView() {
        return mPagePointView;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    /**
     * The page (or the dock bar) that holds items of the container.
     */
    public CellLayout getCellLayout(long container, int screen) {
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            return null;
        }
        return mWorkspace.getScreen(screen);
    }

    public int getWorkspaceHeight() {
        return mWorkspace.getHeight();
    }

    public void setDragLayerHeight(int height) {
        ViewGroup.LayoutParams lp = mDragLayer.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            mDragLayer.setLayoutParams(lp);
        }
    }

    public void setPagePointDownTranslation(int translationY) {
        mPagePointView.setTranslationY(translationY);
    }

    public void setWorkspaceTranslation(int translationY) {
        mWorkspace.setTranslationY(translationY);
    }

    public Bitmap getPrivatePageIcon(int page, boolean focused) {
        return null;
    }

    public void updateMotionEvent(float x, float y, int action) {
    }

    public boolean canShowStatusBar() {
        return isWorkspaceNormal();
    }

    // ---- parts built elsewhere (weather, hidden apps, expand bar, lock screen, theme...) ----

    public boolean hasWeatherView() {
        return false;
    }

    public void fadeInLiveWeather(int delay) {
    }

    public void fadeInLiveWeatherDelay(int delay) {
    }

    public void fadeOutLiveWeather(int delay) {
    }

    public void flingWeatherView(int velocity) {
    }

    public void setWeatherIsIconOnDrag(boolean onDrag) {
    }

    public void setWeatherIsInPrivatePage(boolean inPrivatePage) {
    }

    public void setWeatherIsToggleBarOpen(boolean open) {
    }

    public Object getIconSnowEffect() {
        return null;
    }

    // the hidden apps view (HideAppsFolder), shown over the desktop
    private com.tallalix.hideapp.HideAppsFolder mHideAppsView;

    public boolean isShowHideAppsView() {
        return mHideAppsView != null;
    }

    public com.tallalix.hideapp.HideAppsFolder getHideAppsView() {
        return mHideAppsView;
    }

    public void showHideAppsView() {
        if (mHideAppsView != null) {
            return;
        }
        mHideAppsView = com.tallalix.hideapp.HideAppsFolder.fromXml(this);
        mDragLayer.addView(mHideAppsView, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT,
                DragLayer.LayoutParams.MATCH_PARENT));
        mHideAppsView.animateOpen();
    }

    public void removeHideAppsView() {
        if (mHideAppsView != null) {
            com.tallalix.hideapp.HideAppsFolder view = mHideAppsView;
            mHideAppsView = null;
            view.animateClosed();
        }
    }

    // the recommend folder (RecommendFolder): the recommended apps and the market's "more"
    public com.tallalix.home.recommend.RecommendView createRecommendView(
            com.tallalix.home.recommend.RecommendItem item) {
        com.tallalix.home.recommend.RecommendView view =
                (com.tallalix.home.recommend.RecommendView) mInflater.inflate(R.layout.recommend_item, null);
        view.setLauncher(this);
        view.bind(item);
        return view;
    }

    /**
     * An item of the recommend list (the toggle bar's OLab tab): the recommend folder
     * (its class) goes onto the current page as a page of its spans; an app goes there as a
     * recommended icon (itemType 2001) and is stored.
     */
    public void addRecommendItem(ApplicationInfo info, int type) {
        boolean folder = com.tallalix.home.recommend.RecommendFolder.class.getName().equals(
                info.componentName.getClassName());
        if (folder) {
            // The folder's title and grid take a whole page: it gets a new last page of its own.
            onAddScreen();
            mWorkspace.setCurrentPage(mWorkspace.getChildCount() - 1);
        }
        CellLayout page = mWorkspace.getCurrentDropLayout();
        int screen = mWorkspace.indexOfChild(page) - mWorkspace.getPrivatePageCount();
        if (screen < 0) {
            showToastMsg(R.string.out_of_space);
            return;
        }
        int[] xy = new int[2];
        if (!page.findCellForSpan(xy, info.spanX, info.spanY)) {
            showToastMsg(R.string.out_of_space);
            return;
        }
        View view;
        if (folder) {
            view = mInflater.inflate(R.layout.recommend_folder, page, false);
        } else {
            while (LauncherModel.sWorkspaceScreens.size() <= screen) {
                LauncherModel.sWorkspaceScreens.add(new WorkspaceScreenData(LauncherModel.sWorkspaceScreens.size()));
            }
            LauncherModel.addItemToDatabase(this, info, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen,
                    xy[0], xy[1]);
            view = createShortcut(R.layout.application, page, info);
        }
        mWorkspace.addInScreen(view, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, xy[0], xy[1],
                info.spanX, info.spanY);
        mPagePointView.updateIndicators(mWorkspace.getChildCount(), mWorkspace.getCurrentPage());
    }

    /** Whether the recommend item (its url, or its class) is on the desktop already. */
    public boolean isRecommendItemAdded(String url, ComponentName cn) {
        for (int i = 0; i < mWorkspace.getChildCount(); i++) {
            if (!(mWorkspace.getChildAt(i) instanceof ViewGroup)) {
                continue;
            }
            ViewGroup page = (ViewGroup) mWorkspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                if (child instanceof com.tallalix.home.recommend.RecommendFolder) {
                    if (com.tallalix.home.recommend.RecommendFolder.class.getName().equals(cn.getClassName())) {
                        return true;
                    }
                } else if (child.getTag() instanceof ShortcutInfo && ((ShortcutInfo) child.getTag()).itemType == 2001) {
                    ShortcutInfo info = (ShortcutInfo) child.getTag();
                    if ((url != null && url.equals(info.url)) || cn.equals(info.intent.getComponent())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // the expand bar of a private page, and the folder that picks an app for one of
    // its buttons
    public class ExpandBarManager {
        private ExpandBar mCurrExpandBar;

        public ExpandBar getCurrExpandBar() {
            return mCurrExpandBar;
        }

        public void setCurrExpandBar(ExpandBar expandBar) {
            mCurrExpandBar = expandBar;
        }
    }

    private final ExpandBarManager mExpandBarManager = new ExpandBarManager();
    private ExpandBarFolder mExpandBarFolder;

    public ExpandBarManager getExpandBarManager() {
        return mExpandBarManager;
    }

    public boolean isExpandbarFolderShowing() {
        return mExpandBarFolder != null;
    }

    public boolean isExpandBarAnimating() {
        return false;
    }

    public ExpandBarFolder getExpandbarFolder() {
        return mExpandBarFolder;
    }

    public void createExpandBarFolder(String privatePageName, int index) {
        removeExpandbarFolder();
        mExpandBarFolder = ExpandBarFolder.fromXml(this);
        mExpandBarFolder.setExpandbarInfo(privatePageName, index);
        mDragLayer.addView(mExpandBarFolder, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT,
                DragLayer.LayoutParams.MATCH_PARENT));
    }

    public void removeExpandbarFolder() {
        if (mExpandBarFolder != null) {
            mDragLayer.removeView(mExpandBarFolder);
            mExpandBarFolder = null;
        }
    }

    // quick access: recent, frequent and new apps around a bottom corner (left or right)
    private com.tallalix.quickaccess.QuickAccess mQuickAccess;

    public void showQuickAccess(boolean isLeft) {
        if (mQuickAccess != null) {
            return;
        }
        mQuickAccess = (com.tallalix.quickaccess.QuickAccess) getLayoutInflater().inflate(R.layout.quick_access, null);
        mQuickAccess.setLauncher(this);
        mQuickAccess.setLeft(isLeft);
        mDragLayer.addView(mQuickAccess, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT,
                DragLayer.LayoutParams.MATCH_PARENT));
        mQuickAccess.loadView(mDragLayer.getWidth(), mDragLayer.getHeight());
    }

    public void removeQuickAccess() {
        if (mQuickAccess != null) {
            mDragLayer.removeView(mQuickAccess);
            mQuickAccess = null;
        }
    }

    public void showLockScreen() {
    }

    public void setRandomTheme(int type) {
    }

    public void hideBlurBg() {
    }

    // ---- the preview view: the toggle bar's tabs and what their items apply ----

    /** The tabs of the toggle bar (edit mode); each shows a list of preview items. */
    public enum Tog_title {
        WIDGET, THEME, OLAB, WALLPAPER, SETTING, EFFECT, MAGICTRACK, SHORTCUT, PRIVATE
    }

    static final int REQUEST_PICK_SHORTCUT = 7;
    static final int REQUEST_PICK_APPWIDGET = 9;
    private static final int APPWIDGET_HOST_ID = 1024;

    Tog_title mToggle_State = Tog_title.WIDGET;
    private android.appwidget.AppWidgetHost mAppWidgetHost;

    /** Shows the list of the tab in the toggle bar. */
    public void handleOnClick(Tog_title title) {
        android.widget.BaseAdapter adapter;
        switch (title) {
            case THEME:
                adapter = new ThemePreviewAdapter(this);
                break;
            case WALLPAPER:
                adapter = new WallpaperPreviewSelector(this);
                break;
            case SHORTCUT:
                adapter = new ShortcutPreviewAdapter(this);
                break;
            case SETTING:
                adapter = new SettingPreviewAdapter(this);
                break;
            case EFFECT:
                adapter = new PreviewAdapter(PreviewUtils.getEffectPreviews(this), this);
                break;
            case OLAB:
                adapter = new com.tallalix.home.recommend.RecommendAdapter(this);
                break;
            case PRIVATE:
                adapter = new PrivatePagePreviewAdapter(this);
                break;
            default:
                adapter = new WidgetPreviewAdapter(this);
                break;
        }
        mToggle_State = title;
        android.widget.BaseAdapter old = mToggleBar.getAdapter();
        mToggleBar.changeAdapter(adapter, true);
        if (old instanceof PreviewAdapter) {
            ((PreviewAdapter) old).recycle();
        }
    }

    public int getCurrentToggleState() {
        return mToggle_State.ordinal();
    }

    public Tog_title getToggleState(int state) {
        return Tog_title.values()[state];
    }

    public boolean isToggleBarAnimation() {
        return false;
    }

    /** Leaves edit mode. */
    public void resetSpringMode() {
        changeWorkspaceState(PagedView.State.NORMAL);
    }

    public void startSystemSettings() {
        startActivitySafely(new Intent(android.provider.Settings.ACTION_SETTINGS), null);
    }

    public void startActivityForResultSafely(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /** Applies the theme: stored, read by the icons from now on, the desktop redrawn. */
    public void setCurrentTheme(String themePackage, boolean isAll) {
        com.tallalix.home.settings.Setting.setThemePackage(themePackage);
        LauncherSharedPrefs.getLauncherPrefs(this).edit()
                .putString(com.tallalix.home.settings.Setting.THEME_PACKAGE_KEY, themePackage).commit();
        com.tallalix.home.theme.ThemeManager.instance(this).setCurrentTheme(themePackage, isAll);
        mIconCache.flush();
        mModel.startLoader();
    }

    public void setNeedScrollWallpaper(boolean needScroll) {
    }

    /** Asks whether a wallpaper goes to the desktop, the lock screen or both. */
    public void showWallpaperApplyDialog(ApplyWallpaperDialog.IApplyWallpaperCallback callback) {
        ApplyWallpaperDialog dialog = new ApplyWallpaperDialog(this);
        dialog.setApplyWallpaperCallback(callback);
        dialog.show();
    }

    /** A shortcut from the shortcut tab goes into the first free cell of the desktop. */
    public void addCustomShortcut(ShortcutInfo info) {
        bindShortcutsAdded(info);
    }

    public boolean isDragging() {
        return mDragController.isDragging();
    }

    /** The current desktop page (its screen id, counted from the first desktop page). */
    public int getCurrentWorkspaceScreen() {
        return mWorkspace.getCurrentPage() - mWorkspace.getPrivatePageCount();
    }

    public android.appwidget.AppWidgetHost getAppWidgetHost() {
        if (mAppWidgetHost == null) {
            mAppWidgetHost = new android.appwidget.AppWidgetHost(this, APPWIDGET_HOST_ID);
            mAppWidgetHost.startListening();
        }
        return mAppWidgetHost;
    }

    public android.graphics.drawable.Drawable getApplicationIcon(String packageName, int iconId) {
        return mIconCache.getFullResIcon(packageName, iconId);
    }

    /** The cells a widget of that size takes (at least one each way). */
    public int[] getSpanForWidget(PendingAddWidgetInfo info, Object unused) {
        return new int[] { spanOf(info.minWidth, getCellWidth()), spanOf(info.minHeight, getCellHeight()) };
    }

    public int[] getMinSpanForWidget(PendingAddWidgetInfo info, Object unused) {
        return getSpanForWidget(info, unused);
    }

    private static int spanOf(int size, int cell) {
        return Math.max(1, (size + cell - 1) / cell);
    }

    public void addAppWidgetFromDrop(PendingAddWidgetInfo info, long container, int screen, int[] cell, int[] loc) {
        addAppWidgetFromDrop(info, container, screen, cell, loc, false);
    }

    /**
     * Adds the widget to the page: bound to a new widget id, stored, and shown in the first cells
     * free for its span.
     */
    public void addAppWidgetFromDrop(PendingAddWidgetInfo info, long container, int screen, int[] cell, int[] loc,
            boolean fromToggleBar) {
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(this);
        int appWidgetId = mBoundAppWidgetId != -1 ? mBoundAppWidgetId : getAppWidgetHost().allocateAppWidgetId();
        mBoundAppWidgetId = -1;
        if (manager.getAppWidgetInfo(appWidgetId) == null && !manager.bindAppWidgetIdIfAllowed(appWidgetId, info.componentName)) {
            Intent bind = new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_BIND);
            bind.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            bind.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
            startActivityForResultSafely(bind, REQUEST_PICK_APPWIDGET);
            return;
        }
        if (info instanceof TallalixPendingAddWidgetInfo && ((TallalixPendingAddWidgetInfo) info).mIsPrivateWiget) {
            // a private page's widget (the preview's private tab) fills the page just
            // added at that index
            LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(appWidgetId, info.componentName);
            launcherInfo.hostView = getAppWidgetHost().createView(this, appWidgetId, manager.getAppWidgetInfo(appWidgetId));
            launcherInfo.hostView.setTag(launcherInfo);
            ((CellLayout) mWorkspace.getChildAt(screen)).addViewToCellLayout(launcherInfo.hostView, 0, appWidgetId,
                    new BaseCellLayout.LayoutParams(0, 0, -1, -1), false);
            return;
        }
        mWorkspace.ensureScreens(screen + 1);
        int[] xy = new int[2];
        if (!mWorkspace.getScreen(screen).findCellForSpan(xy, info.spanX, info.spanY)) {
            showToastMsg(R.string.out_of_space);
            getAppWidgetHost().deleteAppWidgetId(appWidgetId);
            return;
        }
        LauncherAppWidgetInfo launcherInfo = new LauncherAppWidgetInfo(appWidgetId, info.componentName);
        launcherInfo.spanX = info.spanX;
        launcherInfo.spanY = info.spanY;
        while (LauncherModel.sWorkspaceScreens.size() <= screen) {
            LauncherModel.sWorkspaceScreens.add(new WorkspaceScreenData(LauncherModel.sWorkspaceScreens.size()));
        }
        LauncherModel.addItemToDatabase(this, launcherInfo, container, screen, xy[0], xy[1]);
        launcherInfo.hostView = getAppWidgetHost().createView(this, appWidgetId, manager.getAppWidgetInfo(appWidgetId));
        launcherInfo.hostView.setTag(launcherInfo);
        mWorkspace.addInScreen(launcherInfo.hostView, container, screen, xy[0], xy[1], info.spanX, info.spanY);
    }

    /** A widget id the picker or the bind permission has bound already: addAppWidgetFromDrop takes it. */
    private int mBoundAppWidgetId = -1;

    /**
     * The results of the widget picker and of the bind permission (both REQUEST_PICK_APPWIDGET):
     * the bound widget goes onto the current page, a cancelled one's id is deleted; of the
     * shortcut picker (REQUEST_PICK_SHORTCUT): the picked app makes the shortcut, which goes into
     * the first free cell.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int appWidgetId = data == null ? -1 : data.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (requestCode == REQUEST_PICK_APPWIDGET && resultCode == RESULT_OK) {
            PendingAddWidgetInfo info = new PendingAddWidgetInfo(
                    android.appwidget.AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId));
            int[] spans = getSpanForWidget(info, null);
            info.spanX = spans[0];
            info.spanY = spans[1];
            mBoundAppWidgetId = appWidgetId;
            addAppWidgetFromDrop(info, LauncherSettings.Favorites.CONTAINER_DESKTOP, getCurrentWorkspaceScreen(), null, null);
        } else if (requestCode == REQUEST_PICK_APPWIDGET && appWidgetId != -1) {
            getAppWidgetHost().deleteAppWidgetId(appWidgetId);
        } else if (requestCode == REQUEST_PICK_SHORTCUT && resultCode == RESULT_OK
                && !data.hasExtra(Intent.EXTRA_SHORTCUT_INTENT)) {
            startActivityForResultSafely(data, REQUEST_PICK_SHORTCUT);
        } else if (requestCode == REQUEST_PICK_SHORTCUT && resultCode == RESULT_OK) {
            bindShortcutsAdded(mModel.infoFromShortcutIntent(this, data, null));
        }
    }

    public void performSmartSort() {
        mWorkspace.performRemoveBlank(true);
    }

    public boolean hasNewsPage() {
        return TallalixConfig.ENABLE_PRIVATE_WIDGET_NEWS_PAGE; // then the first page
    }

    /** Whether a private page (left of the desktop) holds the widget of that class. */
    public boolean isPrivatepageAdded(String className) {
        for (int i = 0; i < mWorkspace.getPrivatePageCount(); i++) {
            Object tag = ((ViewGroup) mWorkspace.getChildAt(i)).getChildAt(0).getTag();
            if (tag instanceof LauncherAppWidgetInfo
                    && ((LauncherAppWidgetInfo) tag).providerName.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public void onScreenChange() {
        mPagePointView.updateIndicators(mWorkspace.getChildCount(), mWorkspace.getCurrentPage());
    }

    public int getDateDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The text cut to fit the width, with an ellipsis. */
    public String getStandardString(int width, String text, android.graphics.Paint paint) {
        return android.text.TextUtils.ellipsize(text, new android.text.TextPaint(paint), width,
                android.text.TextUtils.TruncateAt.END).toString();
    }

    // the preview view (PreviewView: the pages as cards) tells the desktop what was
    // changed there
    public int getPrivatePageCount() {
        return mWorkspace.getPrivatePageCount();
    }

    public void onChangeDefaultScreen(int screen) {
        mWorkspace.setDefaultPage(screen);
    }

    public void onAddScreen() {
        LauncherModel.sWorkspaceScreens.add(new WorkspaceScreenData(LauncherModel.sWorkspaceScreens.size()));
        mWorkspace.ensureScreens(mWorkspace.getScreenCount() + 1);
        onScreenChange();
    }

    public void onDelScreen(int screen) {
        // PreviewView passes the workspace child index, private pages counted.
        screen -= mWorkspace.getPrivatePageCount();
        CellLayout page = mWorkspace.getScreen(screen);
        if (page != null && page.getChildCount() == 0 && mWorkspace.getChildCount() > 1) {
            mWorkspace.removeView(page);
            if (screen < LauncherModel.sWorkspaceScreens.size()) {
                LauncherModel.sWorkspaceScreens.remove(screen);
            }
            onScreenChange();
        }
    }

    public void onChangeScreen(int from, int to) {
        View page = mWorkspace.getChildAt(from);
        if (page == null || to < 0 || to >= mWorkspace.getChildCount()) {
            return;
        }
        mWorkspace.removeViewAt(from);
        mWorkspace.addView(page, to);
        if (from < LauncherModel.sWorkspaceScreens.size() && to < LauncherModel.sWorkspaceScreens.size()) {
            LauncherModel.sWorkspaceScreens.add(to, LauncherModel.sWorkspaceScreens.remove(from));
        }
    }

    /** The preview view starts closing onto the page. */
    public void onStartZoomIn(int screen) {
        mWorkspace.setCurrentPage(Math.max(0, Math.min(screen, mWorkspace.getChildCount() - 1)));
        mWorkspace.setVisibility(View.VISIBLE);
    }

    public void onCompleteZoomIn(int screen) {
        onScreenChange();
    }

    /** The preview view is open over the desktop. */
    public void onCompleteZoomOut() {
        mWorkspace.setVisibility(View.INVISIBLE);
    }

    // ---- statics ----

    public static int getCellWidth() {
        return sCellWidth > 0 ? sCellWidth : 80;
    }

    public static int getCellHeight() {
        return sCellHeight > 0 ? sCellHeight : 100;
    }

    /**
     * The height of the status bar.
     */
    public static int getRealStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The folders of the default layout store the name of a string resource as their title; this
     * gives the text of that string. Other titles are returned as they are.
     */
    public static String getRealSystemFolderTitle(Context context, String title) {
        if (title == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(title, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : title;
    }
}
