package com.tallalix.home;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallalix.freemelite.R;
import com.tallalix.home.effect.EffectController;

import java.util.ArrayList;

/**
 * The desktop: a PagedView of CellLayout pages. It is the drop target of the items dragged on the
 * desktop: an item dropped on a free cell moves there, dropped on an icon makes a folder with it,
 * dropped on a folder goes into the folder.
 */
public class Workspace extends PagedView implements DropTarget, DragSource, DragController.DragListener {
    private static final String TAG = "Launcher.Workspace";

    private DragController mDragController;
    private IconCache mIconCache;
    /** The item being dragged from the desktop, and where it was. */
    private BaseCellLayout.CellInfo mDragInfo;
    /** The items selected in batch mode. */
    private final BaseCellLayout.CellInfo mBatchCellInfo = new BaseCellLayout.CellInfo();
    private boolean mInBatchMode = false;
    private final int[] mTargetCell = new int[2];
    private float[] mDragViewVisualCenter = new float[2];
    private final int[] mTempXY = new int[2];

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The grid size is fixed at construction. acceptCellInfo and the private pages' child
        // spans rely on it.
        mCellCountX = LauncherModel.getCellCountX();
        mCellCountY = LauncherModel.getCellCountY();
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
        mIconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        // This is created before any scroll, because screenScrolled calls it unconditionally.
        mScrollEffect = new EffectController(this);
        // In edit mode the pages shrink and move down, as the dock bar does.
        mSpringLoadedShrinkFactor = getResources().getInteger(R.integer.config_workspaceSpringLoadShrinkPercentage)
                / 100.0f;
        mSpringLoadedTranslationY = getResources().getDimension(R.dimen.dockbar_spring_translateY);
    }

    public void setup(DragController dragController) {
        mDragController = dragController;
    }

    /**
     * The pages are measured and laid out once the model has bound them.
     */
    public void setDataIsReady() {
        mIsDataReady = true;
        requestLayout();
    }

    @Override
    public void syncPageItems(int pageIndex, int animDelay, boolean animLoad) {
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
    }

    /**
     * Adds pages until there are count of them.
     */
    public void ensureScreens(int count) {
        // Private pages are not counted, so count is a number of desktop pages. New pages are
        // appended after every existing page.
        while (getChildCount() - mPrivatePageCount < count) { // desktop pages only
            // The page is inflated unattached, so it gets this view's layout params but must be
            // added by hand.
            CellLayout page = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this,
                    false);
            page.setOnLongClickListener(mLauncher);
            addView(page);
        }
    }

    public CellLayout getScreen(int index) {
        // With 2 private pages, desktop index 0 is child 2. A negative index, or one past the last
        // page, returns null.
        index += mPrivatePageCount; // the desktop pages follow the private pages
        return index >= mPrivatePageCount && index < getChildCount() ? (CellLayout) getChildAt(index) : null;
    }

    public CellLayout getCurrentDropLayout() {
        // The current index counts child pages, so the private pages are subtracted. On a private
        // page the result is negative and getScreen returns null.
        return getScreen(getCurrentDropLayoutIndex() - mPrivatePageCount);
    }

    // the private pages (the news page first) stand left of the desktop pages, whose
    // screen ids count from the first desktop page; the Launcher starts on that page
    private int mPrivatePageCount = 0;

    public void addPrivatePage(CellLayout page) {
        page.setPrivatePage(true);
        for (int i = 0; i < page.getChildCount(); i++) {
            // Every child of a private page covers the whole grid, starting at cell 0,0.
            page.getChildAt(i).setLayoutParams(new BaseCellLayout.LayoutParams(0, 0, mCellCountX, mCellCountY));
        }
        // The post-increment inserts the page after the earlier private pages, so they keep the
        // order in which they were added.
        addView(page, mPrivatePageCount++);
        // This is the new private page count, which is the index of the first desktop page.
        setCurrentPage(mPrivatePageCount);
    }

    public int getPrivatePageCount() {
        return mPrivatePageCount;
    }

    public int getScreenCount() {
        return getChildCount() - mPrivatePageCount;
    }

    @Override
    public boolean isPrivatePage(int index) {
        return index < mPrivatePageCount;
    }

    /**
     * Adds the view at the cell of page screen (a desktop page; dock bar items go to the dock
     * bar).
     */
    public void addInScreen(View child, long container, int screen, int x, int y, int spanX, int spanY) {
        // The page must exist before getScreen below, which would return null otherwise.
        ensureScreens(screen + 1);
        final CellLayout layout = getScreen(screen);
        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        BaseCellLayout.LayoutParams lp;
        // Existing cell params are reused and only their cell and span are changed. Other fields
        // in them are kept.
        if (!(genericLp instanceof BaseCellLayout.LayoutParams)) {
            lp = new BaseCellLayout.LayoutParams(x, y, spanX, spanY);
        } else {
            lp = (BaseCellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        }
        ItemInfo info = (ItemInfo) child.getTag();
        int childId = LauncherModel.getCellLayoutChildIdFromScreenId(container, screen, x, y, spanX, spanY);
        layout.addViewToCellLayout(child, -1, childId, lp, true);
        // Haptic feedback stays on only for folder icons.
        if (!(child instanceof FolderIcon)) {
            child.setHapticFeedbackEnabled(false);
        }
        child.setOnLongClickListener(mLauncher);
        // Views that take drops, such as folder icons, must be registered for a drag to land on
        // them.
        if (child instanceof DropTarget) {
            mDragController.addDropTarget((DropTarget) child);
        }
        // The item is only recorded when the model already has data for this page. containsItem
        // keeps it from being listed twice.
        if (info != null && screen < LauncherModel.sWorkspaceScreens.size()) {
            WorkspaceScreenData data = LauncherModel.sWorkspaceScreens.get(screen);
            if (!data.containsItem(info)) {
                data.addItem(info);
            }
        }
    }

    /**
     * Puts the item (taken out of a folder) into the first free cell of the desktop; the values
     * to store are written into values.
     */
    public void addItemToWorkspace(ShortcutInfo info, ContentValues values) {
        // The result holds the screen, then the cell x and y.
        int[] cell = LauncherModel.findFreeCell();
        // A free cell on a page the model does not know yet adds data for that page. This takes
        // that page to be the next one.
        if (cell[0] >= LauncherModel.sWorkspaceScreens.size()) {
            LauncherModel.sWorkspaceScreens.add(new WorkspaceScreenData(cell[0]));
        }
        info.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
        info.screenId = cell[0];
        info.cellX = cell[1];
        info.cellY = cell[2];
        values.put(LauncherSettings.Favorites.CONTAINER, info.container);
        values.put(LauncherSettings.Favorites.SCREEN, info.screenId);
        values.put(LauncherSettings.Favorites.CELLX, info.cellX);
        values.put(LauncherSettings.Favorites.CELLY, info.cellY);
        // The page may not exist yet, so the inflation parent is the last existing page.
        // addInScreen below creates the missing page.
        View view = mLauncher.createShortcut(R.layout.application, getScreen(Math.min(cell[0], getScreenCount() - 1)), info);
        addInScreen(view, info.container, info.screenId, info.cellX, info.cellY, 1, 1);
    }

    /**
     * Removes the view of the item from its page.
     */
    public void removeView(ItemInfo info) {
        // Tags are compared by identity, and only the first match is removed. The item is dropped
        // from every page's data, because its page is not looked up.
        for (int i = 0; i < getScreenCount(); i++) {
            CellLayout layout = getScreen(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                View child = layout.getChildAt(j);
                if (child.getTag() == info) {
                    layout.removeView(child);
                    for (WorkspaceScreenData data : LauncherModel.sWorkspaceScreens) {
                        data.removeItem(info);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Removes the pages at the end that hold nothing (the first page stays).
     */
    public void removeNullScreen(boolean updateIndicator) {
        // This walks back from the last page and stops at page 1, so page 0 always stays. It also
        // stops at the first page that has children or is the page shown.
        for (int i = getScreenCount() - 1; i > 0; i--) {
            if (getScreen(i).getChildCount() == 0 && i + mPrivatePageCount != getCurrentPage()) {
                // i is a desktop index, while removeViewAt takes a child index that counts the
                // private pages.
                removeViewAt(i + mPrivatePageCount);
                if (i < LauncherModel.sWorkspaceScreens.size()) {
                    LauncherModel.sWorkspaceScreens.remove(i);
                }
            } else {
                break;
            }
        }
    }

    /**
     * Starts dragging the item the long press was made on.
     */
    public void startDrag(BaseCellLayout.CellInfo cellInfo) {
        View child = cellInfo.cell;
        mDragInfo = cellInfo;
        // The icon stays hidden while dragging. onDropCompleted or restoreDragInfo shows it again,
        // or it is removed.
        child.setVisibility(View.INVISIBLE);
        beginDragShared(child, this);
    }

    public void beginDragShared(View child, DragSource source) {
        mDragController.startDrag(child, source, child.getTag(), DragController.DRAG_ACTION_MOVE, null, false, 1.0f);
    }

    public void onDragStartedWithItem(View v) {
    }

    public Bitmap createDragBitmap(View v, Canvas canvas) {
        return createDragBitmap(v, canvas, 0, true, false);
    }

    /**
     * A picture of the view, as the dragged item shows it.
     */
    public Bitmap createDragBitmap(View v, Canvas canvas, int padding, boolean drawIcon, boolean pressed) {
        // createBitmap throws on a zero size, so a view not yet laid out still gets a 1x1 bitmap.
        int width = Math.max(v.getWidth(), 1);
        int height = Math.max(v.getHeight(), 1);
        Bitmap b = Bitmap.createBitmap(width + padding, height + padding, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(b);
        canvas.save();
        // Half the padding goes on each side. With an odd padding such as 3, the drawing shifts by
        // 1 and the extra pixel goes right and below.
        canvas.translate(-v.getScrollX() + padding / 2, -v.getScrollY() + padding / 2);
        v.draw(canvas);
        canvas.restore();
        // This unbinds the bitmap so the caller's canvas can be reused.
        canvas.setBitmap(null);
        return b;
    }

    public int[] getLocationInDragLayer(View v, Bitmap b) {
        int[] loc = new int[2];
        mLauncher.getDragLayer().getLocationInDragLayer(v, loc);
        return loc;
    }

    public void checkScrollX() {
    }

    public void clearDragInfo() {
        mDragInfo = null;
    }

    public void clearOutlines() {
    }

    public void updateAppWidgetStateOnDrop() {
    }

    public boolean isDrawingBackgroundGradient() {
        return false;
    }

    public Folder getOpenFolder() {
        return mLauncher.getOpenFolder();
    }

    public boolean isFolderShowing() {
        return getOpenFolder() != null;
    }

    /**
     * Tells the page shown of a change of the desktop (the private pages act on it).
     */
    public void sendCommandToCurrScreen(int command, Object arg) {
        // the views of a private page that take the launcher's commands
        View page = getChildAt(getCurrentPage());
        if (page instanceof CellLayout && ((CellLayout) page).isPrivatePage()) {
            for (int i = 0; i < ((CellLayout) page).getChildCount(); i++) {
                View child = ((CellLayout) page).getChildAt(i);
                if (child instanceof com.tallalix.widget.moodalbum.IWidgetLauncher) {
                    ((com.tallalix.widget.moodalbum.IWidgetLauncher) child).onCommand(command, new int[] {1}, arg);
                }
            }
        }
    }

    // the page left tells it is left, the page reached that it is shown
    @Override
    protected void onPageBeginMoving() {
        super.onPageBeginMoving();
        sendCommandToCurrScreen(8, mLauncher);
    }

    @Override
    protected void onPageEndMoving() {
        super.onPageEndMoving();
        sendCommandToCurrScreen(9, mLauncher);
    }

    /**
     * Edit mode: the icons shake and can be dragged or uninstalled.
     */
    public void startTidyUp() {
        // Only desktop pages shake; private pages are not touched.
        DragLayer.sTidyUping = true;
        for (int i = 0; i < getScreenCount(); i++) {
            getScreen(i).beginShakeAnimations();
        }
        mLauncher.getDockBar().beginShakeAnimations();
    }

    // the hidden apps view ends tidy-up in this form
    public void endTidyUp(boolean animate) {
        endTidyUp(animate, false, false);
    }

    // takes an app out of a folder on the desktop (as DockBar.removeView does)
    public void removeView(FolderInfo folderInfo, ItemInfo info) {
        // The cast throws if info is not a ShortcutInfo.
        folderInfo.remove((ShortcutInfo) info);
    }

    public void endTidyUp(boolean animate, boolean fromFolder, boolean force) {
        DragLayer.sTidyUping = false;
        DragLayer.sStartTidyUpInFolder = false;
        for (int i = 0; i < getScreenCount(); i++) {
            getScreen(i).stopShakeAnimations();
        }
        mLauncher.getDockBar().stopShakeAnimations();
    }

    public void changeStateToSmall(State state, boolean animated, int delay) {
        changeState(state, animated, delay);
    }

    // Batch mode: tapping icons selects them; a drag moves the selected icons together.
    public void setBatchModeState(boolean inBatchMode) {
        mInBatchMode = inBatchMode;
        if (!inBatchMode) {
            // Leaving batch mode returns the selected icons to their normal look before the list
            // is emptied. Entering it keeps any earlier selection.
            for (View v : mBatchCellInfo.cells) {
                if (v instanceof BubbleTextView) {
                    ((BubbleTextView) v).restoreNormalState();
                }
            }
            mBatchCellInfo.cells.clear();
        }
        mLauncher.getBatchBar().updateBatchCount(mBatchCellInfo.cells.size());
    }

    /**
     * Whether one more icon can be selected: all of them must fit on one page.
     */
    public boolean acceptCellInfo() {
        // With a 4x4 grid, at most 16 icons can be selected.
        return mBatchCellInfo.cells.size() < mCellCountX * mCellCountY;
    }

    public void addTagToCellInfo(BubbleTextView view) {
        // An icon already selected is not added twice, though the count is still refreshed.
        if (!mBatchCellInfo.cells.contains(view)) {
            mBatchCellInfo.cells.add(view);
        }
        mLauncher.getBatchBar().updateBatchCount(mBatchCellInfo.cells.size());
    }

    public void removeTagFromCellInfo(BubbleTextView view) {
        mBatchCellInfo.cells.remove(view);
        mLauncher.getBatchBar().updateBatchCount(mBatchCellInfo.cells.size());
    }

    // DragController.DragListener
    public void onDragStart(DragSource source, Object info, int dragAction) {
    }

    public void onDragEnd() {
    }

    // DropTarget
    public boolean isDropEnabled(DragObject dragObject) {
        return isShown();
    }

    public boolean acceptDrop(DragObject d) {
        CellLayout layout = getCurrentDropLayout();
        // A null layout means the current page is a private page, where nothing can be dropped.
        if (layout == null || !(d.dragInfo instanceof ItemInfo)) {
            return false;
        }
        findTargetCell(d, layout);
        View target = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
        // An empty cell, or the dragged item's own cell, means a plain move.
        if (target == null || (mDragInfo != null && target == mDragInfo.cell)) {
            return true;
        }
        // An icon dropped on an icon makes a folder; dropped on a folder it goes in.
        if (d.dragInfo instanceof FolderInfo) {
            return false;
        }
        if (target instanceof FolderIcon) {
            return ((FolderIcon) target).acceptDrop(d.dragInfo);
        }
        // Only a shortcut target can become a folder; widgets and other items refuse the drop.
        return target.getTag() instanceof ShortcutInfo;
    }

    private void findTargetCell(DragObject d, CellLayout layout) {
        mDragViewVisualCenter = getDragViewVisualCenter(d.x, d.y, d.xOffset, d.yOffset, d.dragView,
                mDragViewVisualCenter);
        // This turns drag-layer coordinates into page coordinates. With scrollX 1080 and the
        // page's left edge at 1080, x stays the same.
        int x = (int) mDragViewVisualCenter[0] + getScrollX() - layout.getLeft();
        int y = (int) mDragViewVisualCenter[1] + getScrollY() - layout.getTop();
        // Every item is placed as a single 1x1 cell, whatever its real span.
        layout.findNearestArea(x, y, 1, 1, mTargetCell);
    }

    public void onDrop(DragObject d) {
        final CellLayout layout = getCurrentDropLayout();
        // This converts the child index to a desktop index. It is the screen written to the
        // database and the model.
        final int screen = indexOfChild(layout) - mPrivatePageCount;
        findTargetCell(d, layout);
        final View target = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
        // An existing view is reused only when the drag started on this workspace. Otherwise a new
        // view is made.
        final View cell = mDragInfo != null && d.dragSource == this ? mDragInfo.cell : null;
        final ItemInfo dragged = (ItemInfo) d.dragInfo;
        // The drag view is cleaned up at once, not after an animation.
        d.deferDragViewCleanupPostAnimation = false;

        // The dragged item leaves its page first, so it is never both on the page and in the
        // folder.
        if (target != null && target != cell) {
            if (target instanceof FolderIcon) {
                removeDragged(cell, dragged);
                ((FolderIcon) target).onDrop(d);
            } else {
                removeDragged(cell, dragged);
                // The cast relies on acceptDrop having refused folders onto occupied cells.
                createUserFolder(layout, screen, target, (ShortcutInfo) dragged);
            }
            return;
        }

        View view = cell;
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        } else if (dragged instanceof FolderInfo) {
            view = mLauncher.createFolderIcon((FolderInfo) dragged, layout);
        } else {
            view = mLauncher.createShortcut(R.layout.application, layout, (ShortcutInfo) dragged);
        }
        // The item is cleared from every page's list before addInScreen adds it to the new page.
        // This keeps a move between pages from listing it twice.
        for (WorkspaceScreenData data : LauncherModel.sWorkspaceScreens) {
            data.removeItem(dragged);
        }
        LauncherModel.addOrMoveItemInDatabase(mLauncher, dragged, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                screen, mTargetCell[0], mTargetCell[1]);
        // addInScreen then updates these params in place rather than making new ones.
        view.setLayoutParams(new BaseCellLayout.LayoutParams(mTargetCell[0], mTargetCell[1], 1, 1));
        addInScreen(view, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, mTargetCell[0], mTargetCell[1], 1, 1);
        // The view was hidden in startDrag.
        view.setVisibility(View.VISIBLE);
    }

    private void removeDragged(View cell, ItemInfo dragged) {
        // The parent may already be null if the view was removed elsewhere.
        if (cell != null && cell.getParent() != null) {
            ((ViewGroup) cell.getParent()).removeView(cell);
        }
        for (WorkspaceScreenData data : LauncherModel.sWorkspaceScreens) {
            data.removeItem(dragged);
        }
    }

    /**
     * Replaces the icon at the target cell with a new folder holding it and the dropped item.
     */
    private void createUserFolder(CellLayout layout, int screen, View target, ShortcutInfo dropped) {
        ShortcutInfo destInfo = (ShortcutInfo) target.getTag();
        // The target's cell is freed so the folder can take the same cell.
        layout.removeView(target);
        for (WorkspaceScreenData data : LauncherModel.sWorkspaceScreens) {
            data.removeItem(destInfo);
        }
        FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = getResources().getString(R.string.folder_name);
        LauncherModel.addItemToDatabase(mLauncher, folderInfo, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen,
                mTargetCell[0], mTargetCell[1]);
        FolderIcon folderIcon = mLauncher.createFolderIcon(folderInfo, layout);
        addInScreen(folderIcon, LauncherSettings.Favorites.CONTAINER_DESKTOP, screen, mTargetCell[0], mTargetCell[1],
                1, 1);
        // The existing icon goes first in the folder and the dropped item second.
        destInfo.cellX = 0;
        destInfo.cellY = 0;
        folderIcon.addItem(destInfo);
        dropped.cellX = 1;
        dropped.cellY = 0;
        folderIcon.addItem(dropped);
    }

    public void onDragEnter(DragObject dragObject) {
    }

    public void onDragOver(DragObject dragObject) {
    }

    public void onDragExit(DragObject dragObject) {
    }

    public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vec) {
    }

    public void preOnDrop(DragObject dragObject) {
    }

    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    public void getLocationInDragLayer(int[] loc) {
        mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
    }

    // DragSource
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        // Another target took the item. The view leaves its page and, if it is a folder icon,
        // stops taking drops.
        if (success && target != this && mDragInfo != null && mDragInfo.cell != null) {
            // Taken by another target (the dock bar): the icon leaves its page.
            View cell = mDragInfo.cell;
            if (cell.getParent() instanceof CellLayout) {
                ((CellLayout) cell.getParent()).removeView(cell);
            }
            if (cell instanceof DropTarget) {
                mDragController.removeDropTarget((DropTarget) cell);
            }
        } else if (!success && mDragInfo != null && mDragInfo.cell != null) {
            // Back to where it was.
            d.deferDragViewCleanupPostAnimation = false;
            mDragInfo.cell.setVisibility(View.VISIBLE);
        }
        // This is cleared on every outcome, so a later drop from elsewhere is not taken for a
        // move.
        mDragInfo = null;
    }

    public void onFlingToDeleteCompleted() {
    }

    public void removeDragViewApp(Object object) {
        if (object instanceof ItemInfo) {
            // Removal is by identity, as in removeView(ItemInfo).
            removeView((ItemInfo) object);
        }
    }

    public void restoreDragInfo(DragObject dragObject) {
        if (mDragInfo != null && mDragInfo.cell != null) {
            mDragInfo.cell.setVisibility(View.VISIBLE);
        }
    }

    public boolean supportsFlingToDelete() {
        return false;
    }

    /**
     * Moves the wallpaper along as the pages scroll.
     */
    // the preview view's widget tab: the widget about to be added and its slot
    private int mWidgetPosition = -1;
    private PendingAddWidgetInfo mWidgetInfo;

    public void setWidgetPosition(int position) {
        mWidgetPosition = position;
    }

    public void setWidgetInfo(PendingAddWidgetInfo info) {
        mWidgetInfo = info;
    }

    /** Forgets the widget that a toggle bar item was adding (a tab title was tapped). */
    public void clearAppWidgetAnimation() {
        mWidgetPosition = -1;
        mWidgetInfo = null;
    }

    /** Removes the empty pages at the end (the settings tab's "remove blank pages"). */
    public void performRemoveBlank(boolean updateIndicator) {
        removeNullScreen(updateIndicator);
        mLauncher.onScreenChange();
    }

    private int mDefaultPage = 0;

    public int getDefaultPage() {
        return mDefaultPage;
    }

    public void setDefaultPage(int page) {
        mDefaultPage = page;
    }

    /** A new private page, right after the news page (the preview's private tab fills it). */
    public void addNewPrivatePage(boolean animate) {
        CellLayout page = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen_private,
                this, false);
        page.setPrivatePage(true);
        // If there is a news page at index 0, the new page goes right after it; otherwise it goes
        // first. The count is raised afterwards, and the current page is left as it is.
        addView(page, mLauncher.hasNewsPage() ? 1 : 0);
        mPrivatePageCount++;
    }

    public class WallpaperOffsetInterpolator {
    }

    /** The chosen page-switch effect turns the pages as they scroll. */
    @Override
    protected void screenScrolled(int screenCenter) {
        super.screenScrolled(screenCenter);
        // This runs after the base class has placed the pages, and only then is the effect
        // applied.
        mScrollEffect.screenScrolled(screenCenter);
    }
}
