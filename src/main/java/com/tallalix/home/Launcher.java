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
        // [issue 9] the desktop weather widget asks for the weather view with this broadcast
        registerReceiver(mOpenWeatherReceiver, new android.content.IntentFilter(ACTION_OPEN_WEATHER_VIEW),
                Context.RECEIVER_EXPORTED);
        // [issue 9] the home service starts the lock screen when the screen turns off
        startService(new Intent(this, com.tallalix.home.service.TallalixHomeService.class));
    }

    // [issue 9] the weather view (WeatherWidgetView) over the desktop: today's weather with the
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
        unregisterReceiver(mOpenWeatherReceiver); // [issue 9]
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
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
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mDragController.setWindowToken(mDragLayer.getWindowToken());
    }

    @Override
    public void onBackPressed() {
        if (mRecommendFolder != null) { // [issue 9]
            removeRecommendFolder();
        } else if (getOpenFolder() != null) {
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
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ((ViewGroup) workspace.getChildAt(i)).removeAllViews();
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
            } else {
                view = createShortcut(R.layout.application, mWorkspace.getScreen(item.screenId), (ShortcutInfo) item);
            }
            mWorkspace.addInScreen(view, item.container, item.screenId, item.cellX, item.cellY, 1, 1);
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
        cellInfo.screen = mWorkspace.indexOfChild((View) v.getParent());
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
            return true; // [issue 9] quick access counts the apps it started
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

    // [issue 9] the T9 app search overlay (SearchAppView), closed by removeSearchAppView
    public void showSearchAppView() {
        if (mSearchAppView != null) {
            return;
        }
        mSearchAppView = (com.tallalix.search.SearchAppView) getLayoutInflater().inflate(R.layout.search_app_view, null);
        mSearchAppView.setLauncher(this);
        mDragLayer.addView(mSearchAppView, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT,
                DragLayer.LayoutParams.MATCH_PARENT));
    }

    // [issue 9] closes the app search overlay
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
        if (state == PagedView.State.NORMAL) {
            mToggleBar.close();
            if (mInBatchMode) {
                mBatchBar.exitBatchMode(true);
            }
            mBatchBar.setVisibility(View.INVISIBLE);
        } else {
            mToggleBar.open();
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

    // [issue 9] the hidden apps view (HideAppsFolder), shown over the desktop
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

    // [issue 9] the recommend folder (RecommendFolder) over the desktop: the recommended apps and
    // the market's "more"
    private com.tallalix.home.recommend.RecommendFolder mRecommendFolder;

    public com.tallalix.home.recommend.RecommendView createRecommendView(
            com.tallalix.home.recommend.RecommendItem item) {
        com.tallalix.home.recommend.RecommendView view =
                (com.tallalix.home.recommend.RecommendView) mInflater.inflate(R.layout.recommend_item, null);
        view.setLauncher(this);
        view.bind(item);
        return view;
    }

    public void showRecommendFolder() {
        if (mRecommendFolder == null) {
            mRecommendFolder = (com.tallalix.home.recommend.RecommendFolder) mInflater.inflate(
                    R.layout.recommend_folder, null);
            mDragLayer.addView(mRecommendFolder, new DragLayer.LayoutParams(DragLayer.LayoutParams.MATCH_PARENT,
                    DragLayer.LayoutParams.MATCH_PARENT));
        }
    }

    public void removeRecommendFolder() {
        if (mRecommendFolder != null) {
            mDragLayer.removeView(mRecommendFolder);
            mRecommendFolder = null;
        }
    }

    // [issue 9] the expand bar of a private page, and the folder that picks an app for one of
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

    // [issue 9] quick access: recent, frequent and new apps around a bottom corner (left or right)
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
