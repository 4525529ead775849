/*
 * Displays a folder's shortcuts in a scrollable grid and animates it open from and closed back
 * into its folder icon. It also handles dragging items out and back in with live reordering,
 * renaming, and a batch add mode. bind fills the grid from mInfo.contents, and the FolderListener
 * callbacks onAdd and onRemove keep views in step with the model. A drag runs onLongClick, then
 * onDragOver, which arms a reorder alarm, then onDrop, then onDropCompleted, sharing
 * mCurrentDragInfo, mEmptyCell and mTargetCell. In add mode, candidate apps are appended, taps are
 * recorded in mSelectedStateChanged, and OK applies them through saveChangedItem. mState is 1
 * while an open or close animation runs, 2 once open and 0 after closing.
 */
package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.home.animation.TallalixAccelerateDecelerateInterpolator;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Registered with its FolderInfo in bind, so model additions and removals reach onAdd and
 * onRemove.
 */
public class Folder extends BaseFolder implements FolderInfo.FolderListener {
    static final boolean DEBUG_DRAG = false;
    static final boolean DEBUG_ENABLE = false;
    static final boolean DEBUG_NORMAL = false;
    /**
     * The only message the handler acts on. It is sent once the candidate list is ready, and it is
     * removed on cancel and on close so a late message cannot append candidates.
     */
    private static final int MSG_ADDITEM_FOLDER = 8001;
    private static final String TAG = "Launcher.Folder";
    protected CellLayout mContent;
    protected FolderInfo mInfo;
    private FrameLayout mBottomAddLayout;
    /**
     * The item being dragged out of this folder, from onLongClick until the drop completes or the
     * drag exits. onRemove ignores it and getItemsInReadingOrder skips it.
     */
    private ShortcutInfo mCurrentDragInfo;
    private ImageView mFolderAdd;
    private Button mFolderAddCancel;
    private Button mFolderAddOk;
    private FolderIcon mFolderIcon;
    private int mTotalHeight;
    /**
     * Number of checked items in add mode. It starts at the folder's content count in
     * handleClickAdd and moves by one on each toggle in onClick. It is the left number of the
     * batch-add hint.
     */
    private int mHasChoosedItem = 0;
    /**
     * Candidate apps offered in add mode. LoadAllAppThread fills it, and it is reused when add
     * mode is re-entered while non-empty. saveChangedItem moves apps between it and the folder
     * contents, and animateOpen, animateClosed and onCloseComplete empty it.
     */
    private ArrayList<ApplicationInfo> mTempAddFolderItem = new ArrayList<ApplicationInfo>();
    AlphaComparator mAlphaComparator = new AlphaComparator();
    /**
     * Pending add-mode toggles, keyed by item, holding the item's new checked state. true means
     * the item should join the folder and false that it should leave. An entry is dropped again
     * when a second tap restores the item's initial state.
     */
    private HashMap<ShortcutInfo, Boolean> mSelectedStateChanged = new HashMap<ShortcutInfo, Boolean>(
            12);
    /**
     * Fixed top offset for the column of children while the name is being edited, used by onLayout
     * in place of vertical centering.
     */
    private int mFolderEditNameMarginTop = getResources().getDimensionPixelSize(
            R.dimen.folder_editname_margin_top);
    private Drawable mFolderHeaderBg = getResources().getDrawable(R.drawable.launcher_folder_header_bg);
    private Drawable mFolderScrollerBg = getResources().getDrawable(R.drawable.launcher_folder_scroller_bg);
    /**
     * Converts a configured percentage into a factor; a value of 80 gives 0.8. drawZoomAnimation
     * multiplies the icon-to-grid scale by it.
     */
    protected float mFolderShrinkFactor = getResources().getInteger(R.integer.config_folderShrinkPercentage) / 100.0f;
    /**
     * Set by the OK button before handleClickAddOk runs and cleared by cancel. onCloseComplete
     * reads it, when the folder closes while still in add mode, to decide whether pending toggles
     * are saved or discarded.
     */
    private boolean mIsClickAddOk = false;
    /**
     * Current alpha of the scroller background, written on every frame of
     * showFolderScrollerBackground, so that a fade-out starts from wherever a fade-in stopped.
     */
    private float mScrollerBgAlpha = 0.0f;
    /**
     * Right number of the batch-add hint: folder items plus candidates, set in onAddTempItem and
     * reset to 0 whenever the folder opens or closes.
     */
    private int mTotalItemSize = 0;
    /**
     * Set when add mode changed the folder's contents. onCloseComplete then asks the workspace to
     * remove empty screens left behind by items moved into the folder. resetContentChanged clears
     * it.
     */
    private boolean mContentChanged = false;
    /**
     * Returning false from onCreateActionMode aborts the action mode, so text selection in the
     * name field shows no selection action bar.
     */
    public ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
            return false;
        }

        public boolean onCreateActionMode(ActionMode actionmode, Menu menu) {
            return false;
        }

        public void onDestroyActionMode(ActionMode actionmode) {
        }

        public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
            return false;
        }

    };
    /**
     * Fires 150 ms after the drag target cell last changed and slides items to open a gap at the
     * target. realTimeReorder updates mEmptyCell in place, so the gap's new position is remembered
     * for the next reorder and for onDrop.
     */
    public OnAlarmListener mReorderAlarmListener = new OnAlarmListener() {

        public void onAlarm(Alarm alarm) {
            realTimeReorder(mEmptyCell, mTargetCell);
        }

    };
    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds this
     * view. LoadAllAppThread posts its results here to move the candidate list off its worker
     * thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADDITEM_FOLDER:
                    // Add mode may have been cancelled or the folder closed between sending and
                    // handling this message; in that case nothing is appended.
                    if (mIsInAddMode) {
                        int count = 4;
                        // Existing items are switched to tap-to-toggle before candidates are
                        // appended. Candidate views get the same handling from
                        // createAndAddShortcut because mIsInAddMode is already true.
                        setFoldClickInThis(true);
                        adjustFolderTail(true);
                        // onAddTempItem refuses while mSuppressOnAdd is set by a drop back into
                        // this folder. Add mode is then abandoned and normal click handling
                        // restored.
                        if (!onAddTempItem()) {
                            setFoldClickInThis(false);
                            mIsInAddMode = false;
                            break;
                        }
                        setBatchAddHint();
                        mFoldShower.setVisibility(View.VISIBLE);
                        mFolderAdd.setVisibility(View.GONE);
                        mFolderName.setVisibility(View.INVISIBLE);
                        // Rows needed to reach the first candidate, used to scale the scroll
                        // duration and capped at 4. With 4 columns and 9 chosen items, 9 / 4 + 1 =
                        // 3 rows; with 20 chosen items the result of 6 is capped to 4.
                        count = mHasChoosedItem / mContent.getCellCountX() + 1;
                        if (count > 4) {
                            count = 4;
                        }
                        // Scrolls so the first candidate, which sits at index mHasChoosedItem
                        // right after the existing items, comes into view.
                        mFolderScoll.smoothScroll(mContent
                                .getPositionYForIndex(mHasChoosedItem), count
                                * SCROLL_ANIMATION_DURATION);
                        break;
                    }
                    break;
            }
        }
    };
    private Drawable mFolderContentUpMask = getResources().getDrawable(R.drawable.folder_content_upmask);
    private Drawable mFolderContentDownMask = getResources().getDrawable(R.drawable.folder_content_downmask);
    private int mFoldMaskHeight = getResources().getDimensionPixelSize(R.dimen.folder_mask_content);
    private int mFoldScrollPaddingLeft = getResources().getDimensionPixelSize(R.dimen.folder_scroll_paddleft);
    private int mFoldScrollPaddingRight = getResources().getDimensionPixelSize(R.dimen.folder_scroll_paddright);
    private int mFoldScrollPaddingTop = getResources().getDimensionPixelSize(R.dimen.folder_scroll_paddtop);
    private int mFoldScrollPaddingBottom = getResources().getDimensionPixelSize(R.dimen.folder_scroll_paddbottom);

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void adjustFolderTail(boolean showTail) {
        if (showTail) {
            mFolderTail.setVisibility(View.VISIBLE);
        } else {
            mFolderTail.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid from mInfo.contents alone, which drops every candidate view and forgets
     * pending toggles. The for-loop's update clause runs createAndAddShortcut after each next(),
     * so every content item gets a view, and the grid is then resized for the content count.
     */
    private void cleanTemItemToAdd() {
        mContent.removeAllViewsInLayout();
        ArrayList<ShortcutInfo> items = mInfo.contents;
        ItemInfo info;
        for (Iterator<ShortcutInfo> iterator = items.iterator(); iterator
                .hasNext(); createAndAddShortcut((ShortcutInfo) info)) {
            info = iterator.next();
        }
        setupContentForNumItems(items.size());
        mSelectedStateChanged.clear();
    }

    /**
     * Inflates with a null root, so the returned folder has no parent and no layout params until a
     * caller adds it to a layout.
     */
    public static Folder fromXml(Context context) {
        return (Folder) LayoutInflater.from(context).inflate(
                R.layout.user_folder, null);
    }

    /**
     * Enters add mode, but only after the workspace has loaded; until then it shows a toast and
     * stays in normal mode. Any tidy-up is ended first. Existing items are marked checked, then
     * candidates come either from a background load or, when a list is already cached, straight
     * from a handler message.
     */
    private void handleClickAdd() {
        if (!mLauncher.getModel().isWorkSpaceLoaded()) {
            makeToast(R.string.wait_when_loading);
        } else {
            mIsInAddMode = true;
            // Disabled so a second tap cannot re-enter add mode. OK, cancel and onCloseComplete
            // re-enable it.
            mFolderAdd.setEnabled(false);
            mSelectedStateChanged.clear();
            if (mLauncher.isTidyUping()) {
                mLauncher.getWorkspace().endTidyUp(true, false, false);
            }
            mHasChoosedItem = mInfo.contents.size();
            // Child index i is checked for i below the content count, so the first views in child
            // order are the ones marked as already chosen.
            for (int i = 0; i < mHasChoosedItem; i++) {
                FolderItemView itemView = (FolderItemView) mContent
                        .getChildAt(i);
                if (itemView != null) {
                    itemView.setChoosed(true);
                }
            }
            if (mTempAddFolderItem == null || mTempAddFolderItem.size() == 0) {
                new LoadAllAppThread().start();
            } else {
                mHandler.sendEmptyMessage(MSG_ADDITEM_FOLDER);
            }
        }
    }

    /**
     * Applies the pending toggles and leaves add mode. It closes the folder when nothing is left,
     * scrolls back to the top, restores the real title over the batch-add hint and returns items
     * to long-press handling.
     */
    private void handleClickAddOk() {
        mItemsInvalidated = true;
        adjustFolderTail(false);
        mIsInAddMode = false;
        // false because the folder stays open, so removed apps are sorted back into the candidate
        // list for the next add session.
        saveChangedItem(false);
        // If every item was unchecked the folder is now empty, so it is closed and the launcher's
        // blurred background hidden.
        if (getItemCount() < 1) {
            animateClosed();
            mLauncher.hideBlurBg();
        }
        mFolderScoll.cancelSmoothScroll();
        mFolderScoll.smoothScrollTo(0, 0);
        mFolderAdd.setEnabled(true);
        mFolderAdd.setVisibility(View.VISIBLE);
        String title = Launcher.getRealSystemFolderTitle(mLauncher, mInfo.title.toString());
        mFoldShower.setText(title);
        requestFocus();
        mIsClickAddOk = false;
        setFoldClickInThis(false);
    }

    /**
     * Applies each pending toggle. An unchecked item leaves the folder for the workspace, its
     * database row is updated, and an application copy rejoins the candidates. A checked candidate
     * is looked up by screen and component, removed from the dock or desktop, and its screen
     * record is added to the folder. HashMap iteration order is unspecified, so items joining
     * together are appended to contents in no fixed order.
     */
    private void saveChangedItem(boolean isFolderClosing) {
        DockBar dockBar = mLauncher.getDockBar();
        Workspace workspace = mLauncher.getWorkspace();
        boolean removeFlag = false;
        for (ShortcutInfo info : mSelectedStateChanged.keySet()) {
            ContentValues values = new ContentValues();
            if (!mSelectedStateChanged.get(info)) {
                if (info instanceof ShortcutInfo) {
                    // Workspace placement and the database update happen only when the item was
                    // actually removed from the folder contents.
                    if (mInfo.contents.remove(info)) {
                        workspace.addItemToWorkspace(info, values);
                        LauncherModel.updateItemInDatabaseHelper(mLauncher,
                                values, info, "");
                        if (info.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
                            ApplicationInfo srcAppInfo = (ApplicationInfo) info;
                            mTempAddFolderItem.add(new ApplicationInfo(srcAppInfo));
                        }
                    }
                    // Triggers the alphabetical re-sort below, because removed apps were appended
                    // to the end of the candidate list.
                    removeFlag = true;
                }
            } else {
                if (!(info instanceof ApplicationInfo)) {
                    continue;
                }
                // The component plus the candidate's screenId locate the live record of the app
                // currently placed on a screen.
                ComponentName componentName = info.intent.getComponent();
                ApplicationInfo srcAppInfo = LauncherModel.loadAppFromScreenData(
                        info.screenId, componentName);
                if (srcAppInfo == null) {
                    Log.i(TAG, "saveChangedItem cannot find item from database");
                    // A missing database row skips only this selection; the rest are still applied.
                    continue;
                }
                // The record's container decides which view has to drop the app: the dock for the
                // hotseat, the workspace for the desktop.
                if (srcAppInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                    dockBar.removeView(srcAppInfo);
                } else if (srcAppInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                    workspace.removeView(srcAppInfo);
                }
                // Removes the candidate so it is not offered again while the app is in the folder.
                mTempAddFolderItem.remove(info);
                mInfo.contents.add(srcAppInfo);
            }
        }
        // Rebuilds the grid from the updated contents, which also clears the toggle map.
        cleanTemItemToAdd();
        if (removeFlag && !isFolderClosing) {
            // Skipped when closing, because onCloseComplete empties the candidate list right
            // after.
            Collections.sort(mTempAddFolderItem, mAlphaComparator);
        }
        mContentChanged = true;
    }

    /**
     * In add mode, taps go to onClick for toggling. In normal mode, taps are removed and
     * long-press starts a drag; the long-click listener left on in add mode is ignored because
     * onLongClick returns false then. Every grid child is cast to BubbleTextView.
     */
    private void setFoldClickInThis(boolean isThis) {
        for (int i = 0; i < mContent.getChildCount(); i++) {
            BubbleTextView view = (BubbleTextView) mContent.getChildAt(i);
            if (isThis) {
                view.setInAddMode(isThis);
                view.setOnClickListener(this);
            } else {
                view.setInAddMode(isThis);
                view.setOnLongClickListener(this);
                view.setOnClickListener(null);
            }
        }
    }

    /**
     * Writes every item's position with a single batch call, in the grid's reading order, under
     * this folder's id and screen.
     */
    private void updateItemLocationsInDatabaseBatch() {
        ArrayList<View> list = getItemsInReadingOrder();
        ArrayList<ItemInfo> allItems = new ArrayList<ItemInfo>();
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            ItemInfo item = (ItemInfo) v.getTag();
            allItems.add(item);
        }
        LauncherModel.moveItemsInDatabase(mLauncher, allItems, mInfo.id,
                mInfo.screenId);
    }

    /**
     * Empties the candidate cache so the next add session reloads it. When not attached to a
     * DragLayer it returns before animating, so onCloseComplete is not reached from here.
     * Otherwise a fade to 0.1 alpha runs together with the zoom back onto the icon, and
     * onCloseComplete runs when both end.
     */
    public void animateClosed() {
        mTempAddFolderItem.clear();
        mTotalItemSize = 0;
        if (!(getParent() instanceof DragLayer))
            return;
        mFolderName.setCursorVisible(false);
        AnimatorSet animatorset = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList<Animator>();
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(
                "alpha", 0.1f)});
        objectAnimator.setDuration(mFoldCloseAnimDuration);
        list.add(objectAnimator);
        list.add(drawZoomAnimation(false));
        animatorset.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                mItemsInvalidated = true;
                onCloseComplete();
                // Set after onCloseComplete, so code run during cleanup still sees the closing
                // state 1.
                mState = 0;
            }

            public void onAnimationStart(Animator animation) {
                sendCustomAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
                        getContext().getString(R.string.folder_closed));
                // State 1 makes isOpenedOrAnimating true and makes onRemove defer regrouping until
                // close.
                mState = 1;
                endTidyuping();
                mFolderHeader.setVisibility(View.INVISIBLE);
                mFolderAdd.setVisibility(View.INVISIBLE);
                showFolderScrollerBackground(false);
            }
        });
        animatorset.playTogether(list);
        animatorset.start();
        if (mOpenInDragMode) {
            mOpenInDragMode = false;
        }
    }

    /**
     * Opening during a drag marks drag mode, which gives a full grid an extra row and makes drops
     * target the slot after the last item until the pointer enters the grid. The grid is sized and
     * the view reset to an invisible identity transform, then measured to the full drag layer and
     * laid out. This way centerAboutIcon and drawZoomAnimation read real sizes and positions.
     */
    public void animateOpen() {
        mTempAddFolderItem.clear();
        mTotalItemSize = 0;
        if (mDragController.isDragging()) {
            mOpenInDragMode = true;
            mMoveInValidAera = false;
        } else {
            mOpenInDragMode = false;
        }
        setupContentDimensions(getItemCount());
        mFolderScoll.smoothScrollTo(0, 0);
        positionAndSizeAsIcon();
        DragLayer dragLayer = mLauncher.getDragLayer();
        // Measuring and laying out happen before the parent check, so sizes are valid even when no
        // animation is played.
        measure(
                MeasureSpec.makeMeasureSpec(dragLayer.getWidth(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dragLayer.getHeight(),
                        MeasureSpec.EXACTLY));
        layoutChildren();
        if (!(getParent() instanceof DragLayer))
            return;
        AnimatorSet animatorset = new AnimatorSet();
        ArrayList<Animator> list = new ArrayList<Animator>();
        // The workspace page holding the folder. Its alpha is restored if the folder was removed
        // before the open animation ended.
        final View cell = mLauncher.getWorkspace().getChildAt(
                mLauncher.getModel().getScreen(mInfo.screenId));
        final DockBar dockBar = mLauncher.getDockBar();
        centerAboutIcon();
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                this, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat(
                "alpha", 1.0f)});
        objectAnimator.setDuration(mFoldAlphaAnimDuration);
        list.add(objectAnimator);
        list.add(drawZoomAnimation(true));
        // Pops the add button in: 200 ms, starting 300 ms into the set. The overshoot tension of 3
        // makes its scale pass 1 before settling.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
                .setDuration(200L);
        valueAnimator
                .setInterpolator(new OvershootInterpolator(3.0f));
        valueAnimator.setStartDelay(300L);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator arg0) {
            }

            public void onAnimationEnd(Animator arg0) {
                // During tidy-up the add button stays hidden, matching the other places that show
                // it.
                if (!mLauncher.isTidyUping()) {
                    mFolderAdd.setAlpha(1.0f);
                    mFolderAdd.setScaleX(1.0f);
                    mFolderAdd.setScaleY(1.0f);
                }
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            public void onAnimationStart(Animator arg0) {
                if (!mLauncher.isTidyUping()) {
                    mFolderAdd.setVisibility(View.VISIBLE);
                    mFolderAdd.setAlpha(0.0f);
                    mFolderAdd.setScaleX(0.0f);
                    mFolderAdd.setScaleY(0.0f);
                }
            }
        });

        // Scale and alpha of the add button both follow the listener's second value, so it grows
        // and fades in together.
        valueAnimator.addUpdateListener(new LauncherAnimatorUpdateListener() {
            public void onAnimationUpdate(float arg0, float arg1) {
                mFolderAdd.setScaleX(arg1 * 1.0f);
                mFolderAdd.setScaleY(arg1 * 1.0f);
                mFolderAdd.setAlpha(1.0f * arg1);
            }
        });

        list.add(valueAnimator);
        animatorset.addListener(new Animator.AnimatorListener() {
            public void onAnimationCancel(Animator arg0) {
            }

            public void onAnimationEnd(Animator arg0) {
                // No parent means the folder was closed before opening finished. The state returns
                // to closed and the page and dock are restored to full alpha.
                if (getParent() == null) {
                    mState = 0;
                    if (cell != null) {
                        cell.setAlpha(1.0f);
                    }
                    if (dockBar != null) {
                        dockBar.setAlpha(1.0f);
                    }
                } else {
                    // Fully open: state 2, focus taken for key handling, and shaking started if a
                    // tidy-up is running.
                    mState = 2;
                    requestFocus();
                    startTidyuping();
                }
                mFolderHeader.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animator arg0) {
            }

            public void onAnimationStart(Animator arg0) {
                sendCustomAccessibilityEvent(
                        AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
                        String.format(getContext().getString(R.string.folder_opened),
                                new Object[]{Integer.valueOf(mContent.getCellCountX()),
                                Integer.valueOf(mContent.getCellCountY())}));
                mState = 1;
                mFolderHeader.setVisibility(View.VISIBLE);
                mFolderAdd.setVisibility(View.INVISIBLE);
            }
        });
        animatorset.playTogether(list);
        animatorset.play(valueAnimator);
        animatorset.setStartDelay(100L);
        animatorset.start();
        // In drag mode the gap starts just after the last item. With 4 columns and 6 items, 6 % 4
        // = 2 and 6 / 4 = 1, giving cell (2, 1), the same cell onDragOver targets before the
        // pointer enters the grid.
        if (mOpenInDragMode) {
            int rows, count;
            rows = mContent.getCellCountY() > 4 ? 4 : mContent.getCellCountY();
            count = getItemCount();
            mEmptyCell[0] = count % mContent.getCellCountX();
            mEmptyCell[1] = count / mContent.getCellCountX();
        }
    }

    /**
     * Re-adds the given views, or the current reading order when the list is null, one by one into
     * vacant 1x1 cells, packing them from the front. An item's cell and container are written to
     * the database only when they changed.
     */
    public void arrangeChildren(ArrayList<View> list) {
        int vacantCell[] = new int[2];
        ArrayList<View> allItems;
        // The reading order must be taken before the grid is cleared below, since it is read from
        // the grid's cells.
        if (list == null) {
            allItems = getItemsInReadingOrder();
        } else {
            allItems = list;
        }
        mContent.removeAllViews();
        for (int i = 0; i < allItems.size(); i++) {
            View v = allItems.get(i);
            mContent.getVacantCell(vacantCell, 1, 1);
            android.view.ViewGroup.LayoutParams params = v.getLayoutParams();
            BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) params;
            lp.cellX = vacantCell[0];
            lp.cellY = vacantCell[1];
            ItemInfo info = (ItemInfo) v.getTag();
            long folderId = mInfo.id;
            // Skipping unchanged items avoids a database write per item when the order is already
            // packed.
            if (info.cellX != vacantCell[0] || info.cellY != vacantCell[1] || info.container != folderId) {
                info.cellX = vacantCell[0];
                info.cellY = vacantCell[1];
                LauncherModel.addOrMoveItemInDatabase(mLauncher, info, folderId, mInfo.screenId, info.cellX, info.cellY);
            }
            mContent.addViewToCellLayout(v, -1, (int) info.id, lp, true);
        }
        mItemsInvalidated = true;
    }

    /**
     * Attaches the folder to its model: sizes the grid, creates a view per item, registers for
     * model callbacks and sets the shown title. setFolderIcon must come first, because
     * createAndAddShortcut updates the icon's unread count.
     */
    public void bind(FolderInfo folderinfo) {
        mInfo = folderinfo;
        ArrayList<ShortcutInfo> list = folderinfo.contents;
        setupContentForNumItems(list.size());
        for (Iterator<ShortcutInfo> iterator = list.iterator(); iterator
                .hasNext(); createAndAddShortcut(iterator
                .next()))
            ;
        mItemsInvalidated = true;
        updateTextViewFocus();
        mInfo.addListener(this);
        // Any title other than the default name goes through getRealSystemFolderTitle; the default
        // name is shown as is.
        if (!sDefaultFolderName.contentEquals(mInfo.title)) {
            mFoldShower.setText(Launcher.getRealSystemFolderTitle(mLauncher, mInfo.title
                    .toString()));
        } else {
            mFoldShower.setText(sDefaultFolderName);
        }
        // Persists positions, since createAndAddShortcut may have moved items whose stored cell
        // was taken or out of range.
        updateItemLocationsInDatabaseBatch();
    }

    /**
     * Centers the folder on its icon but keeps it inside the current drop page, and sets the pivot
     * at the icon so scaling grows out of it. Example: page left 0, width 1080, folder width 900,
     * icon center 950. folderX = 500, clamped to min(max(0, 500), 180) = 180, and pivotX = 500 -
     * 180 + 450 = 770, the icon's x inside the folder.
     */
    public void centerAboutIcon() {
        CellLayout cell = mLauncher.getWorkspace().getCurrentDropLayout();
        if (cell == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) params;
        // Width is the scroller's desired width plus padding; height also adds the name header.
        int foldwidth = getPaddingLeft() + getPaddingRight() + mFolderScoll.getDesiredWidth();
        int foldheight = getPaddingTop() + getPaddingBottom() + mFolderScoll.getDesiredHeight() + mFolderNameHeight;
        DragLayer dragLayer = (DragLayer) mLauncher.findViewById(R.id.drag_layer);
        dragLayer.getDescendantRectRelativeToSelf(mFolderIcon, mTempRect);
        int iconX = mTempRect.centerX();
        int iconY = mTempRect.centerY();
        int folderX = iconX - foldwidth / 2;
        int folderY = iconY - foldheight / 2;
        Rect r = new Rect();
        dragLayer.getDescendantRectRelativeToSelf(cell, r);
        int newFoldX = Math.min(Math.max(r.left, folderX), r.left + r.width() - foldwidth);
        int newFoldY = Math.min(Math.max(r.top, folderY), r.top + r.height() - foldheight);

        // A folder at least as wide as the page cannot satisfy the clamp, so it is centered
        // instead. A 1200 px folder on a 1080 px page gets left + (-120) / 2 = left - 60.
        if (foldwidth >= r.width()) {
            newFoldX = r.left + (r.width() - foldwidth) / 2;
        }
        if (foldheight >= r.height()) {
            newFoldY = r.top + (r.height() - foldheight) / 2;
        }
        setPivotX(folderX - newFoldX + foldwidth / 2);
        setPivotY(folderY - newFoldY + foldheight / 2);
        // Writes the layout params in place; the new bounds apply at the next layout pass.
        lp.width = foldwidth;
        lp.height = foldheight;
        lp.x = newFoldX;
        lp.y = newFoldY;
    }

    /**
     * Chooses the auto-scroll direction from the drag point: a strip half a content cell high at
     * the top gives 1, the same strip at the bottom gives 2, anything else 0. With 200 px cells
     * each strip is 100 px. Nothing happens while the scroller has no visible area. A point inside
     * it sets mMoveInValidAera, which ends drag-mode's append-at-end targeting.
     */
    public void checkFolderScrollDirection(int x, int y) {
        Rect visibleRect = new Rect();
        if (!mFolderScoll.getLocalVisibleRect(visibleRect)) {
            return;
        }
        if (visibleRect.contains(x, y)) {
            mMoveInValidAera = true;
        }
        mTopRect.set(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.top
                + mFolderScoll.getContentCellHeight() / 2);
        mBottomRect.set(visibleRect.left, visibleRect.bottom
                - mFolderScoll.getContentCellHeight() / 2, visibleRect.right, visibleRect.bottom);
        if (mTopRect.contains(x, y)) {
            mFolderScoll.checkFolderScrollDirection(1);
        } else if (mBottomRect.contains(x, y)) {
            mFolderScoll.checkFolderScrollDirection(2);
        } else {
            mFolderScoll.checkFolderScrollDirection(0);
        }
    }

    /**
     * Runs when a drag out of the folder leaves it. The folder is closed and the drag bookkeeping
     * dropped. mRearrangeOnClose makes onCloseComplete regroup the remaining items.
     */
    public void completeDragExit() {
        super.completeDragExit();
        mLauncher.closeFolder();
        mCurrentDragInfo = null;
        mCurrentDragView = null;
        mSuppressOnAdd = false;
        mRearrangeOnClose = true;
    }

    /**
     * Inflates a view for the item and wires it for add mode or normal mode. It places the view at
     * the item's stored cell when that cell is empty and inside the grid, otherwise at the first
     * cell findAndSetEmptyCells finds, which rewrites the item's cell. Candidates from
     * LoadAllAppThread carry cells of -1, so they always take the search. Returns false, adding
     * nothing, when no cell is free.
     */
    protected boolean createAndAddShortcut(ShortcutInfo item) {
        BubbleTextView textView = (BubbleTextView) mInflater.inflate(
                R.layout.folder_shortcut, this, false);
        textView.applyFromShortcutInfo(item, mIconCache);
        textView.setLauncher(mLauncher);
        if (mIsInAddMode) {
            textView.setOnClickListener(this);
            textView.setInAddMode(true);
        } else {
            textView.setOnLongClickListener(this);
            textView.setInAddMode(false);
        }
        if (textView instanceof BubbleTextView) {
            textView.setDarkEffectListener(mLauncher.getDarkEffectListener());
        }
        ComponentName componentName = item.intent.getComponent();
        // Each added item reports its unread count to the folder icon.
        mFolderIcon.updateFolderUnreadNum(componentName, item.unreadNum);
        if (mContent.getChildAt(item.cellX, item.cellY) == null
                && item.cellX >= 0
                && item.cellY >= 0
                && item.cellX < mContent.getCellCountX()
                && item.cellY < mContent.getCellCountY()
                || findAndSetEmptyCells(item)) {
            BaseCellLayout.LayoutParams params = new BaseCellLayout.LayoutParams(
                    item.cellX, item.cellY, item.spanX, item.spanY);
            textView.setOnKeyListener(new FolderKeyEventListener());
            mContent.addViewToCellLayout(textView, -1, (int) item.id, params, true);
            return true;
        }
        return false;
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Ends renaming. A trimmed input that is empty or equal to the current title keeps that title;
     * for example, an input of spaces trims to "". Otherwise the new title is set. The folder row
     * is written either way. With save true, the rename is announced and the grid and add button
     * come back.
     */
    public void doneEditingFolderName(boolean save) {
        String inputTitle = mFolderName.getText().toString().trim();
        String orignalTitle = Launcher.getRealSystemFolderTitle(mLauncher, mInfo.title.toString());
        mInfo.editDefaultFolder(mLauncher, inputTitle);
        if (TextUtils.isEmpty(inputTitle) || inputTitle.equals(orignalTitle)) {
            mFoldShower.setText(orignalTitle);
        } else {
            mInfo.setTitle(inputTitle);
            mFoldShower.setText(inputTitle);
        }
        mFolderName.clearFocus();
        mFolderName.setVisibility(View.INVISIBLE);
        mFoldShower.setVisibility(View.VISIBLE);
        // Undoes the header background that startEditingFolderName applied.
        mFolderHeader.setBackgroundDrawable(null);
        LauncherModel.updateItemInDatabase(mLauncher, mInfo);
        if (save) {
            sendCustomAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED,
                    String.format(getContext().getString(R.string.folder_renamed), inputTitle));
            mFolderNameRecommendation.setVisibility(View.INVISIBLE);
            mFolderNameSave.setVisibility(View.INVISIBLE);
            mFolderScoll.setVisibility(View.VISIBLE);
            // While tidy-up runs the add button stays hidden.
            if (!mLauncher.isTidyUping()) {
                mFolderAdd.setVisibility(View.VISIBLE);
            }
        }
        requestFocus();
        mIsEditingName = false;
    }

    /**
     * Builds, without starting, the zoom between the folder icon and the open grid. The icon's
     * first preview slot on screen is matched to the first child's icon center; their difference
     * is the translation. The scale is small icon size over full icon size times the shrink
     * factor, for example 48 / 144 × 0.8 ≈ 0.27. Opening runs from the icon state to identity;
     * closing runs from the current transform to the icon state.
     */
    public Animator drawZoomAnimation(boolean generateAnimation) {
        int animDuration = 0 ;
        int iconLocation[] = new int[2];
        int previewCenter[] = new int[2];
        int iconsize = mFolderIcon.getSmallIconSize();
        float scaleX = (float) iconsize / (float) Utilities.getIconSize(getContext());
        float scaleY = (float) iconsize / (float) Utilities.getIconSize(getContext());
        float squareScaleX = scaleX * mFolderShrinkFactor;
        float squareScaleY = scaleY * mFolderShrinkFactor;
        mFolderIcon.getLocationOnScreen(iconLocation);
        mFolderIcon.getLocalCenterForIndex(0, previewCenter);
        mFolderIconCenter[0] = iconLocation[0] + previewCenter[0];
        mFolderIconCenter[1] = iconLocation[1] + previewCenter[1];
        // The scroller's screen position is refreshed only when opening or at full scale. While
        // the folder is scaled down that position would include the shrink, so the previous value
        // is kept and a warning logged.
        if (generateAnimation || getScaleX() >= 1.0F) {
            mFolderScoll.getLocationOnScreen(mFolderScrollPos);
        } else {
            Log.w(TAG,
                    (new StringBuilder())
                            .append(" drawZoomAnimation -- -- getScaleX() = ")
                            .append(getScaleX()).toString());
        }
        // With no first child, mChildOffset keeps whatever it held from an earlier call.
        View child = mContent.getChildAtPosition(0);
        if (child != null) {
            BubbleTextView bubble = (BubbleTextView) child;
            bubble.getLocalIconCenter(mChildOffset);
        }
        mFirstChildCenter[0] = mFolderScrollPos[0] + mFolderScoll.getFirstChildPaddingLeft()
                + mChildOffset[0];
        mFirstChildCenter[1] = mFolderScrollPos[1] + mFolderScoll.getFirstChildPaddingTop()
                + mChildOffset[1];
        if (generateAnimation) {
            mOldScaleX = squareScaleX;
            mOldScaleY = squareScaleY;
            mOldTranslationX = mFolderIconCenter[0] - mFirstChildCenter[0];
            mOldTranslationY = mFolderIconCenter[1] - mFirstChildCenter[1];
            // Pivot at the first child's center, so that point stays put while the scale changes.
            setPivotX(mFirstChildCenter[0]);
            setPivotY(mFirstChildCenter[1]);
            // Alpha is animated by the separate alpha animator that animateOpen and animateClosed
            // play alongside this one; the update listener below sets only translation and scale.
            mOldAlpha = 0.1f;
            mNewTranslationX = 0.0F;
            mNewTranslationY = 0.0F;
            mNewScaleX = 1.0F;
            mNewScaleY = 1.0F;
            mNewAlpha = 1.0F;
        } else {
            mOldTranslationX = getTranslationX();
            mOldTranslationY = getTranslationY();
            mOldScaleX = getScaleX();
            mOldScaleY = getScaleY();
            mOldAlpha = getAlpha();
            mNewTranslationX = mFolderIconCenter[0] - mFirstChildCenter[0];
            mNewTranslationY = mFolderIconCenter[1] - mFirstChildCenter[1];
            mNewScaleX = squareScaleX;
            mNewScaleY = squareScaleY;
            mNewAlpha = 0.2F;
            setPivotX(mFirstChildCenter[0]);
            setPivotY(mFirstChildCenter[1]);
        }
        // Opening always takes 300 ms. Closing takes 300 ms only while the launcher is resuming
        // and is instant otherwise.
        animDuration = (generateAnimation) ? 300 : (mLauncher.isResuming()) ? 300 : 0;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(animDuration);

        valueAnimator.setInterpolator(generateAnimation ? new TallalixAccelerateDecelerateInterpolator()
                : new AccelerateDecelerateInterpolator());

        valueAnimator.addListener(new AnimatorListenerAdapter() {

            public void onAnimationEnd(Animator animation) {
                // The final transform is applied explicitly, so the view ends exactly at the
                // target even if the last frame stopped short.
                setTranslationX(mNewTranslationX);
                setTranslationY(mNewTranslationY);
                setScaleX(mNewScaleX);
                setScaleY(mNewScaleY);
                if (generateAnimation) {
                    if (mOpenInDragMode) {
                        showFolderScrollerBackground(true);
                    }
                } else {
                    mFolderIcon.invalidate();
                }
            }

            public void onAnimationStart(Animator animation) {
                // Opening jumps to the icon-sized state at once, so no frame shows the folder at
                // full size before the zoom begins.
                if (generateAnimation) {
                    setTranslationX(mOldTranslationX);
                    setTranslationY(mOldTranslationY);
                    setScaleX(mOldScaleX);
                    setScaleY(mOldScaleY);
                }
                mFolderIcon.invalidate();
            }
        });
        valueAnimator.addUpdateListener(new LauncherAnimatorUpdateListener() {

            public void onAnimationUpdate(float a, float b) {
                // Each frame blends old and new values weighted by the listener's two arguments.
                setTranslationX((mOldTranslationX * a) + (mNewTranslationX * b));
                setTranslationY((mOldTranslationY * a) + (mNewTranslationY * b));
                setScaleX((mOldScaleX * a) + (mNewScaleX * b));
                setScaleY((mOldScaleY * a) + (mNewScaleY * b));
            }
        });
        return valueAnimator;
    }

    /**
     * The null check allows calls before inflation has bound the grid.
     */
    public void endTidyuping() {
        if (mContent != null) {
            mContent.stopShakeAnimations();
        }
    }

    /**
     * On success the found cell is written into the item; on failure the item is left unchanged
     * and false returned.
     */
    protected boolean findAndSetEmptyCells(ShortcutInfo item) {
        boolean found = true;
        int cell[] = new int[2];
        if (mContent.findCellForSpan(cell, item.spanX, item.spanY)) {
            item.cellX = cell[0];
            item.cellY = cell[1];
            found = true;
        } else {
            found = false;
        }
        return found;
    }

    public View getAddImageRegion() {
        return mFolderAdd;
    }

    public ArrayList<View> getAndInvalidateVisibleItems() {
        return mFolderScoll.getAndInvalidateVisibleItems();
    }

    public View getEditTextRegion() {
        return mFoldShower;
    }

    public FolderIcon getFolderIcon() {
        return mFolderIcon;
    }

    public FolderInfo getInfo() {
        return mInfo;
    }

    public View getItemAt(int i) {
        return mContent.getChildAt(i);
    }

    /**
     * Counts grid views, not model items: candidate views are included in add mode, and a view
     * being dragged out is excluded.
     */
    public int getItemCount() {
        return mContent.getChildCount();
    }

    /**
     * Returns a cached row-major list, rebuilt only after mItemsInvalidated was set, so the flag
     * argument only matters on a rebuild. The list is the shared field itself, so it changes on
     * the next rebuild.
     */
    public ArrayList<View> getItemsInReadingOrder(boolean includeCurrentDragView) {
        if (mItemsInvalidated) {
            mItemsInReadingOrder.clear();
            for (int j = 0; j < mContent.getCellCountY(); j++) {
                for (int i = 0; i < mContent.getCellCountX(); i++) {
                    View view = mContent.getChildAt(i, j);
                    if (view != null) {
                        if (view.getTag() != mCurrentDragInfo || includeCurrentDragView) {
                            mItemsInReadingOrder.add(view);
                        }
                    }
                }
            }
            mItemsInvalidated = false;
        }
        return mItemsInReadingOrder;
    }

    /**
     * Matches by identity of the view's tag and walks every cell; returns null when no view
     * carries the item.
     */
    public View getViewForInfo(ShortcutInfo item) {
        for (int j = 0; j < mContent.getCellCountY(); j++) {
            for (int i = 0; i < mContent.getCellCountX(); i++) {
                View view = mContent.getChildAt(i, j);
                if (view != null && view.getTag() == item) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Leaves add mode without applying toggles. The pending add message is removed and the grid
     * rebuilt from the folder contents, dropping candidate views. The candidate list is kept, so
     * the next add session reuses it without reloading.
     */
    public void handleClickAddCancel() {
        mItemsInvalidated = true;
        mIsInAddMode = false;
        mHandler.removeMessages(MSG_ADDITEM_FOLDER);
        adjustFolderTail(false);
        cleanTemItemToAdd();
        mFolderScoll.cancelSmoothScroll();
        mFolderScoll.smoothScrollTo(0, 0);
        mFolderAdd.setEnabled(true);
        mFolderAdd.setVisibility(View.VISIBLE);
        String title = Launcher.getRealSystemFolderTitle(mLauncher, mInfo.title.toString());
        mFoldShower.setText(title);
        requestFocus();
        setFoldClickInThis(false);
    }

    /**
     * True while an open or close animation runs (1) or while fully open (2).
     */
    public boolean isOpenedOrAnimating() {
        return (mState == 1 || mState == 2);
    }

    /**
     * Stacks visible children top to bottom, each centered horizontally, starting so that a block
     * of mTotalHeight is centered and then raised by the header height. Example: measured height
     * 1920, total 1200, header 150 and no padding give a first top of 360 - 150 = 210. animateOpen
     * calls it directly after its own measure.
     */
    protected void layoutChildren() {
        int childLeft;
        int childTop;
        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        childTop = getPaddingTop() + ((getMeasuredHeight() - mTotalHeight) / 2)
                - mFolderNameHeight;
        int childCount = getChildCount();
        int i = 0;
        while (i < childCount) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) child
                        .getLayoutParams();
                childTop += lp.topMargin;
                // A left margin pushes the child right of center and a right margin pushes it
                // left.
                childLeft = getPaddingLeft() + (measuredWidth - childWidth) / 2 + lp.leftMargin - lp.rightMargin;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childTop = childTop + lp.bottomMargin + childHeight;
            }
            i++;
        }
    }

    /**
     * Model callback for an added item. It is skipped while mSuppressOnAdd is set, because onDrop
     * already re-added the view for an item dropped back into this folder. When no cell is free,
     * the grid is resized for one more item and the search retried before the view is created and
     * the position saved.
     */
    public void onAdd(ShortcutInfo item) {
        mItemsInvalidated = true;
        if (!mSuppressOnAdd) {
            if (!findAndSetEmptyCells(item)) {
                setupContentForNumItems(getItemCount() + 1);
                findAndSetEmptyCells(item);
            }
            createAndAddShortcut(item);
            LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id,
                    mInfo.screenId, item.cellX, item.cellY);
            // After something is actually added, the extra-row and append-at-end behavior of a
            // drag-mode open ends.
            if (mInfo.opened && mOpenInDragMode) {
                mOpenInDragMode = false;
            }
        }
    }

    /**
     * Sizes the grid for the chosen items plus candidates and appends a view per candidate. With 5
     * items and 30 candidates, mTotalItemSize becomes 35 and the hint reads 5 / 35. Returns false
     * without change while a drop is being applied.
     */
    public boolean onAddTempItem() {
        if (mSuppressOnAdd) {
            return false;
        }
        mTotalItemSize = mTempAddFolderItem.size() + mHasChoosedItem;
        setupContentForNumItems(mTempAddFolderItem.size() + mHasChoosedItem);
        Iterator<ApplicationInfo> iterTable = mTempAddFolderItem.iterator();
        while (iterTable.hasNext()) {
            ApplicationInfo item = iterTable.next();
            if (mIsInAddMode) {
                createAndAddShortcut(item);
            }
        }
        return true;
    }

    /**
     * In add mode, a tap flips an item's checked state, records or drops the pending toggle, and
     * updates the chosen count and hint. Outside add mode, a tap on empty grid space, tagged with
     * a CellInfo, closes the folder.
     */
    public void onClick(View v) {
        Object item = v.getTag();
        if (item instanceof ShortcutInfo) {
            if (mIsInAddMode) {
                ShortcutInfo sc = (ShortcutInfo) item;
                FolderItemView itemView = (FolderItemView) v;
                itemView.updateClickState();
                // Example: unchecking an item already in the folder stores false; checking it
                // again restores its initial state, so the entry is removed and nothing will
                // change.
                if (itemView.getIsStateChanged()) {
                    mSelectedStateChanged.put(sc, itemView.getTmpChoosed());
                } else {
                    if (mSelectedStateChanged.containsKey(sc)) {
                        mSelectedStateChanged.remove(sc);
                    }
                }
                if (itemView.getTmpChoosed()) {
                    mHasChoosedItem++;
                } else {
                    mHasChoosedItem--;
                }
                setBatchAddHint();
            }
        } else if (item instanceof BaseCellLayout.CellInfo) {
            if (!mIsInAddMode) {
                mLauncher.closeFolder(this);
            }
        }
    }

    /**
     * Final step of closing. It detaches the view, stops being a drop target, returns focus to the
     * icon and stops all scrolling. It then settles an unfinished add session, resets the header,
     * name and grid views, and regroups if needed. Finally it deletes an empty folder and tells
     * the launcher.
     */
    public void onCloseComplete() {
        DragLayer parent = (DragLayer) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        mDragController.removeDropTarget(this);
        clearFocus();
        mFolderIcon.requestFocus();
        mHandler.removeMessages(MSG_ADDITEM_FOLDER);
        mFolderScoll.cancelSmoothScroll();
        mFolderScoll.cancelDragScroll();
        mFolderScoll.smoothScrollTo(0, 0);
        // Still in add mode means the folder closed mid-session: toggles are saved when OK was
        // pressed and discarded otherwise.
        if (mIsInAddMode) {
            mIsInAddMode = false;
            if (mIsClickAddOk) {
                saveChangedItem(true);
                setupContentForNumItems(getItemCount());
            } else {
                mHandler.removeMessages(MSG_ADDITEM_FOLDER);
                cleanTemItemToAdd();
            }
        }
        mTempAddFolderItem.clear();
        mTotalItemSize = 0;
        mFolderAdd.setEnabled(true);
        mFolderAdd.setVisibility(View.VISIBLE);
        adjustFolderTail(false);
        mFoldShower.setVisibility(View.VISIBLE);
        mFoldShower.setEnabled(true);
        String title = Launcher.getRealSystemFolderTitle(mLauncher, mInfo.title.toString());
        mFoldShower.setText(title);
        mFolderHeader.setBackgroundDrawable(null);
        mFolderName.setVisibility(View.INVISIBLE);
        mFolderNameSave.setVisibility(View.INVISIBLE);
        mFolderNameRecommendation.setVisibility(View.INVISIBLE);
        mFolderScoll.setVisibility(View.VISIBLE);
        if (mRearrangeOnClose) {
            setupContentForNumItems(getItemCount());
            mRearrangeOnClose = false;
        }
        // An empty folder is replaced at once, unless a drag is in progress or deletion is
        // suppressed. During a drag, deletion is left to onDropCompleted through
        // mDeleteFolderOnDropCompleted.
        if (getItemCount() < 1) {
            if (!mDragInProgress && !mSuppressFolderDeletion) {
                replaceFolderWithFinalItem(true);
            } else if (mDragInProgress) {
                mDeleteFolderOnDropCompleted = true;
            }
        }
        // Suppression covers only the close that follows the failed drop which set it.
        mSuppressFolderDeletion = false;
        if (mContentChanged && !mLauncher.isTidyUping()) {
            mLauncher.getWorkspace().removeNullScreen(true);
        }
        mLauncher.commandCloseFolder();
    }

    /**
     * Converts the drag point into grid coordinates by adding the scroll offset, then picks a
     * target cell. The cell after the last item is used while a drag-mode open has not yet entered
     * the grid; with 4 columns and 7 items that is (3, 1). Otherwise the nearest cell is used. The
     * reorder alarm is re-armed only when the target changes, so items slide 150 ms after the
     * pointer settles on a new cell.
     */
    public void onDragOver(DropTarget.DragObject d) {
        super.onDragOver(d);
        float point[] = getDragViewVisualCenter(d.x, d.y, d.xOffset, d.yOffset,
                d.dragView, null);
        point[0] += mFolderScoll.getScrollX();
        point[1] += mFolderScoll.getScrollY();
        checkFolderScrollDirection((int) point[0], (int) point[1]);
        if (mOpenInDragMode && !mMoveInValidAera) {
            int count = getItemCount();
            mTargetCell[0] = count % mContent.getCellCountX();
            mTargetCell[1] = count / mContent.getCellCountX();
        } else {
            mTargetCell = mContent.findNearestArea((int) point[0],
                    (int) point[1], 1, 1, mTargetCell);
        }
        if (mTargetCell[0] != mPreviousTargetCell[0]
                || mTargetCell[1] != mPreviousTargetCell[1]) {
            mReorderAlarm.cancelAlarm();
            mReorderAlarm.setOnAlarmListener(mReorderAlarmListener);
            mReorderAlarm.setAlarm(150L);
            mPreviousTargetCell[0] = mTargetCell[0];
            mPreviousTargetCell[1] = mTargetCell[1];
        }
    }

    /**
     * A drop of the item dragged out of this folder puts its view back at mEmptyCell, the gap
     * realTimeReorder left. The drag view is animated into place and the real view shown when that
     * ends. mSuppressOnAdd keeps the onAdd triggered by mInfo.add from creating a second view. A
     * foreign item is instead created by onAdd.
     */
    public void onDrop(DropTarget.DragObject d) {
        super.onDrop(d);
        ShortcutInfo item;
        Object dragInfo = d.dragInfo;
        item = (ShortcutInfo) dragInfo;
        if (item == mCurrentDragInfo) {
            android.view.ViewGroup.LayoutParams params = mCurrentDragView.getLayoutParams();
            BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) params;
            lp.cellX = mEmptyCell[0];
            lp.cellY = mEmptyCell[1];
            Runnable showView = new Runnable() {

                public void run() {
                    if (mCurrentDragView != null) {
                        mCurrentDragView.setVisibility(View.VISIBLE);
                    }
                }
            };
            mContent.addViewToCellLayout(mCurrentDragView, -1, (int) item.id,
                    lp, true);
            mCurrentDragView.setVisibility(View.INVISIBLE);
            // A drag view that never drew cannot be animated, so the view is shown at once and the
            // drag view is not kept for cleanup after an animation.
            if (d.dragView.hasDrawn()) {
                mLauncher.getDragLayer().animateViewIntoPosition(d.dragView,
                        mCurrentDragView, showView);
            } else {
                d.deferDragViewCleanupPostAnimation = false;
                mCurrentDragView.setVisibility(View.VISIBLE);
            }
            mItemsInvalidated = true;
            // Regrows or shrinks the grid around the re-added view and repacks it.
            setupContentDimensions(getItemCount());
            mSuppressOnAdd = true;
        } else {
            if (d.dragView != null) {
                d.deferDragViewCleanupPostAnimation = false;
            }
            showFolderScrollerBackground(false);
        }
        mInfo.add(item);
    }

    /**
     * Called on this folder as the drag source. On success via a dock swap, the item displaced
     * from the dock joins this folder. A folder deletion deferred from onCloseComplete is carried
     * out unless the item came back through the icon. On failure, the icon is reattached if needed
     * and takes the item back. The drag state is then reset and positions are written.
     */
    public void onDropCompleted(View target, DropTarget.DragObject d,
                                boolean isFlingToDelete, boolean success) {
        boolean shouldUpdateDatabase = true;
        if (success) {
            if ((target instanceof DockBar) && ((DockBar) target).getChangeViewFlag()) {
                shouldUpdateDatabase = true;
                DockBar dock = (DockBar) target;
                ItemInfo item = dock.getSwitchInfo();
                if (!(item instanceof ShortcutInfo)) {
                    return;
                }
                item.screenId = mInfo.screenId;
                item.container = mInfo.id;
                notifyDrop();
                mInfo.add((ShortcutInfo) item);
                // The icon was detached during the drag; it is reattached and the position write
                // at the end is skipped.
                if (mFolderIcon.getParent() == null) {
                    shouldUpdateDatabase = false;
                    reAddeFolderIcon();
                }
            }
            if (mDeleteFolderOnDropCompleted
                    && !mItemAddedBackToSelfViaIcon) {
                replaceFolderWithFinalItem(true);
            }
        } else {
            boolean folderIconReAdded = false;
            if (mFolderIcon.getParent() == null) {
                folderIconReAdded = true;
                reAddeFolderIcon();
            }

            // An animated drop onto the icon is used only when there is a real target and the icon
            // was already attached; otherwise the item goes back without animation.
            if (target != null && !folderIconReAdded) {
                mFolderIcon.onDrop(d);
            } else {
                mFolderIcon.dropNoAnimation(d);
            }

            // An exit still pending or an open animation still running means the close that
            // follows must not delete the folder.
            if (mOnExitAlarm.alarmPending() || mState == 1) {
                mSuppressFolderDeletion = true;
            }

            d.deferDragViewCleanupPostAnimation = false;
        }
        // The drag ended elsewhere before the exit alarm fired, so the exit is finished now
        // instead of waiting.
        if (target != this && mOnExitAlarm.alarmPending()) {
            mOnExitAlarm.cancelAlarm();
            completeDragExit();
        }
        mDeleteFolderOnDropCompleted = false;
        mDragInProgress = false;
        mItemAddedBackToSelfViaIcon = false;
        mCurrentDragInfo = null;
        mCurrentDragView = null;
        mSuppressOnAdd = false;
        showFolderScrollerBackground(false);
        if (shouldUpdateDatabase) {
            updateItemLocationsInDatabase();
        }
    }

    /**
     * Binds child views and their listeners. The header is measured with unspecified specs (0, 0)
     * to learn its natural height. That height is stored in mFolderNameHeight and used by
     * measuring, layout and centerAboutIcon.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFolderHeader = (FrameLayout) findViewById(R.id.folder_header);
        mBottomAddLayout = (FrameLayout) findViewById(R.id.bottom_add);
        mFolderAdd = (ImageView) findViewById(R.id.folder_add_new);
        mFolderAdd.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View view) {
                handleClickAdd();
                mFolderNameRecommendation.setVisibility(View.GONE);
            }
        });
        mFolderTail = (LinearLayout) findViewById(R.id.folder_add_tail);
        mFolderQuickTitleContainer = (FrameLayout) findViewById(R.id.folder_quick_title_container);
        mFolderNameRecommendation = (LinearLayout) findViewById(R.id.folder_name_recommendation);
        mFolderAddOk = (Button) findViewById(R.id.fold_add_ok);
        mFolderAddOk.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mIsClickAddOk = true;
                handleClickAddOk();
            }
        });
        mFolderAddCancel = (Button) findViewById(R.id.fold_add_cancel);
        mFolderAddCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mIsClickAddOk = false;
                handleClickAddCancel();
            }
        });
        mFolderScoll = (FolderScroller) findViewById(R.id.folder_scroll);
        mFolderScoll.setPadding(mFoldScrollPaddingLeft, mFoldScrollPaddingTop, mFoldScrollPaddingRight, mFoldScrollPaddingBottom);

        mContent = mFolderScoll.getFolderContent();
        mContent.setOnClickListener(this);

        mFolderName = (FolderEditText) findViewById(R.id.folder_name);
        mFolderName.setSelectAllOnFocus(true);
        mFolderName.addTextChangedListener(mTextWatcher);
        mFolderName.setFolder(this);
        mFolderName.setOnFocusChangeListener(this);
        mFolderHeader.measure(0, 0);
        mFolderNameHeight = mFolderHeader.getMeasuredHeight();

        mFolderName.setCustomSelectionActionModeCallback(mActionModeCallback);
        // This later call overrides the earlier setSelectAllOnFocus(true), so focusing the field
        // keeps the caret placement chosen in startEditingFolderName.
        mFolderName.setSelectAllOnFocus(false);
        // ORs flags into the existing input type: no suggestions, and capitalize each word.
        mFolderName.setInputType(mFolderName.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        mFolderName.setVisibility(View.INVISIBLE);
        mFoldShower = (TextView) findViewById(R.id.folder_shower);
        mFoldShower.setVisibility(View.VISIBLE);
        mFoldShower.setOnClickListener(mNameClickListener);
        // Every suggested category name shares mClickListener.
        mFolderNameGames = (TextView) findViewById(R.id.folder_name_games);
        mFolderNameGames.setOnClickListener(mClickListener);
        mFolderNameTools = (TextView) findViewById(R.id.folder_name_tools);
        mFolderNameTools.setOnClickListener(mClickListener);
        mFolderNameJobs = (TextView) findViewById(R.id.folder_name_jobs);
        mFolderNameJobs.setOnClickListener(mClickListener);
        mFolderNameLife = (TextView) findViewById(R.id.folder_name_life);
        mFolderNameLife.setOnClickListener(mClickListener);
        mFolderNameShopping = (TextView) findViewById(R.id.folder_name_shopping);
        mFolderNameShopping.setOnClickListener(mClickListener);
        mFolderNameSystem = (TextView) findViewById(R.id.folder_name_system);
        mFolderNameSystem.setOnClickListener(mClickListener);
        mFolderNameSocial = (TextView) findViewById(R.id.folder_name_social);
        mFolderNameSocial.setOnClickListener(mClickListener);
        mFolderNameNoUse = (TextView) findViewById(R.id.folder_name_no_use);
        mFolderNameNoUse.setOnClickListener(mClickListener);
        mFolderNameSave = (ImageView) findViewById(R.id.folder_name_save);
        mFolderNameSave
                .setOnClickListener(new android.view.View.OnClickListener() {

                    public void onClick(View view) {
                        // The keyboard is hidden before renaming finishes and the field loses
                        // focus.
                        mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                        doneEditingFolderName(true);
                    }

                });
    }

    /**
     * Same column layout as layoutChildren, except that while the name is edited the column starts
     * at a fixed top margin so the header does not jump. Afterwards the top and bottom masks are
     * bounded to the title container, inset by the shadow width. The bottom mask ends at the
     * scroller's bottom padding, and each mask is mFoldMaskHeight tall.
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft;
        int childTop;
        int measuredWidth = r - l - getPaddingLeft() - getPaddingRight();
        childTop = mIsEditingName ? mFolderEditNameMarginTop
                : getPaddingTop() + (getBottom() - getTop() - mTotalHeight) / 2
                - mFolderNameHeight;
        int childCount = getChildCount();
        int i = 0;
        while (i < childCount) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) child.getLayoutParams();
                childTop += lp.topMargin;
                childLeft = getPaddingLeft() + (measuredWidth - childWidth) / 2 + lp.leftMargin - lp.rightMargin;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                childTop = childTop + lp.bottomMargin + childHeight;
            }
            i++;
        }

        int up_left = mFolderQuickTitleContainer.getLeft() + mShadowWidth;
        int up_right = mFolderQuickTitleContainer.getRight() - mShadowWidth;
        mFolderContentUpMask.setBounds(up_left, mFolderQuickTitleContainer.getTop(), up_right, mFolderQuickTitleContainer.getTop() + mFoldMaskHeight);
        mFolderContentDownMask.setBounds(up_left, mFolderQuickTitleContainer.getBottom() - mFolderScoll.getPaddingBottom() - mFoldMaskHeight, up_right, mFolderQuickTitleContainer.getBottom() - mFolderScoll.getPaddingBottom());
    }

    /**
     * Starts dragging an item out of the folder: no drag in add mode, and none outside touch mode.
     * Tidy-up is started if not running, and the shared drag is begun with this folder as source.
     * A workspace in normal state switches to spring-loaded. The item's cell becomes the gap for
     * reordering. Returns true even for tags that are not shortcuts, consuming the long press.
     */
    public boolean onLongClick(View v) {
        if (mIsInAddMode) {
            return false;
        }
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            ShortcutInfo item = (ShortcutInfo) tag;
            if (!v.isInTouchMode()) {
                return false;
            }
            mLauncher.fadeOutLiveWeather(0);
            Workspace workspace = mLauncher.getWorkspace();
            if (!DragLayer.sTidyUping) {
                DragLayer.sStartTidyUpInFolder = true;
                workspace.startTidyUp();
            }
            workspace.onDragStartedWithItem(v);
            workspace.beginDragShared(v, this);
            if (workspace.isNormal()) {
                mLauncher.showPageListView();
                workspace.changeStateToSmall(PagedView.State.SPRING_LOADED, true, 0);
            }
            mFolderAdd.setVisibility(View.INVISIBLE);
            // Compound drawables are ordered left, top, right, bottom, so index 1 is the icon
            // drawn above the label.
            mIconDrawable = ((TextView) v).getCompoundDrawables()[1];

            mCurrentDragInfo = item;
            mEmptyCell[0] = item.cellX;
            mEmptyCell[1] = item.cellY;
            mCurrentDragView = v;
            mContent.removeView(mCurrentDragView);
            // mCurrentDragInfo is set before this, so that if the removal reaches onRemove it
            // returns early instead of looking for the view removed just above.
            mInfo.remove(mCurrentDragInfo);
            mDragInProgress = true;
            mItemAddedBackToSelfViaIcon = false;
            mOpenInDragMode = false;
            showFolderScrollerBackground(true);
        }
        return true;
    }

    /**
     * Always takes the full screen width and the workspace height, or the screen height when that
     * is not known yet. The scroller and title container get the scroller's desired size exactly.
     * The header gets that width minus the scroller's side padding. The bottom add area gets half
     * of the leftover height: 1800 px tall with a 1000 px scroller leaves 400 px.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTotalHeight = 0;
        // Cell dimensions are refreshed first, because the desired width and height below depend
        // on them.
        mFolderScoll.setContentCellDimension();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        // Prefer the workspace height, fall back to the screen height.
        int height = 0;
        if (mLauncher != null) {
            height = mLauncher.getWorkspaceHeight();
        }
        if (height <= 0) {
            height = dm.heightPixels;
        }

        int foldquickheight = mFolderScoll.getDesiredHeight();

        int childFoldquickWidthSpec = MeasureSpec.makeMeasureSpec(mFolderScoll.getDesiredWidth(), MeasureSpec.EXACTLY);
        int childFoldquickHeightSpec = MeasureSpec.makeMeasureSpec(foldquickheight, MeasureSpec.EXACTLY);
        mFolderScoll.measure(childFoldquickWidthSpec, childFoldquickHeightSpec);
        mFolderQuickTitleContainer.measure(childFoldquickWidthSpec, childFoldquickHeightSpec);

        mTotalHeight = foldquickheight + mTotalHeight;

        int widthForHeader = MeasureSpec.makeMeasureSpec(
                mFolderScoll.getDesiredWidth() - mFoldScrollPaddingLeft - mFoldScrollPaddingRight, MeasureSpec.EXACTLY);
        int heightForHeader = MeasureSpec.makeMeasureSpec(mFolderNameHeight, MeasureSpec.EXACTLY);
        mFolderHeader.measure(widthForHeader, heightForHeader);

        int foldHeight = height;
        foldHeight = foldHeight - mTotalHeight;
        foldHeight /= 2;
        int childBottomAddLayoutWidthSpec = MeasureSpec.makeMeasureSpec(mFolderScoll.getDesiredWidth(), MeasureSpec.EXACTLY);
        int childBottomAddLayoutHeightSpec = MeasureSpec.makeMeasureSpec(foldHeight, MeasureSpec.EXACTLY);
        mBottomAddLayout.measure(childBottomAddLayoutWidthSpec, childBottomAddLayoutHeightSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Model callback for a removed item; the item being dragged is ignored. While an animation
     * runs, regrouping waits for close; otherwise the grid is resized now. An empty folder is
     * closed. If it is not open, it is replaced: without the database path when external apps are
     * unavailable but the model still lists apps in it, and through replaceFolderWithFinalItem
     * otherwise.
     */
    public void onRemove(ShortcutInfo item) {
        mItemsInvalidated = true;
        if (item == mCurrentDragInfo) {
            return;
        }
        View view = getViewForInfo(item);
        if (view != null) {
            mContent.removeView(view);
            if (mState == 1) {
                mRearrangeOnClose = true;
            } else {
                setupContentForNumItems(getItemCount());
            }
            if (getItemCount() < 1) {
                mLauncher.closeFolder();
            }
            if (!mInfo.opened && getItemCount() < 1) {
                if (!LauncherModel.isExternalAppAvailable() && mLauncher.getModel().isFolderHasApp(mInfo.id)) {
                    replaceFolderWithFinalItemNotUpdateDataBase();
                } else {
                    replaceFolderWithFinalItem(false);
                }

            }
        }
    }

    /**
     * Resets the folder to an invisible identity transform and closed state, so the open animation
     * starts from a known state. It does nothing when not attached to a DragLayer.
     */
    public void positionAndSizeAsIcon() {
        if (!(getParent() instanceof DragLayer))
            return;
        setScaleX(1.0f);
        setScaleY(1.0f);
        setAlpha(0.0f);
        setTranslationX(0.0f);
        setTranslationY(0.0f);
        mState = 0;
    }

    /**
     * Puts the icon back where tempRemoveFolderIcon took it from: the dock at its cellX, or its
     * page at a child id recomputed from its position. Its existing layout params are reused.
     */
    public void reAddeFolderIcon() {
        int screen = -1;
        if (mInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            DockBar dockBar = mLauncher.getDockBar();
            if (dockBar != null) {
                dockBar.addView(mFolderIcon, mInfo.cellX);
            }
        } else {
            screen = mLauncher.getModel().getScreen(mInfo.screenId);
            CellLayout layout = mLauncher.getCellLayout(mInfo.container, screen);
            if (layout != null) {
                int childId = LauncherModel.getCellLayoutChildIdFromScreenId(mInfo.container, mInfo.screenId, mInfo.cellX, mInfo.cellY, mInfo.spanX, mInfo.spanY);
                android.view.ViewGroup.LayoutParams params = mFolderIcon.getLayoutParams();
                BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) params;
                layout.addViewToCellLayout(mFolderIcon, -1, childId, lp, true, false);
            }
        }
    }

    /**
     * Slides every item between the gap and the target one step toward the gap in reading order,
     * so the gap ends at the target. Example with 4 columns, gap (1, 0) and target (2, 1): cells
     * (2,0), (3,0), (0,1), (1,1) and (2,1) each move back one slot. Each move starts later than
     * the last, by 30, then 27, then 24.3 ms and so on. The int delay truncates, giving 0, 30, 57,
     * 81.
     */
    public void realTimeReorder(int[] empty, int[] target) {
        int delay = 0;
        float delayAmount = 30F;
        if (readingOrderGreaterThan(target, empty)) {
            int startX;
            // A gap in the last column has nothing after it in its row, so the walk starts on the
            // next row.
            int startY = (empty[0] >= (mContent.getCellCountX() - 1)) ? (empty[1] + 1) : empty[1];
            for (int y = startY; y <= target[1]; y++) {
                startX = 0;
                if (y == empty[1]) {
                    startX = empty[0] + 1;
                }
                int endX = y < target[1] ? (mContent.getCellCountX() - 1) : target[0];
                for (int x = startX; x <= endX; x++) {
                    View v = mContent.getChildAt(x, y);
                    // When a move is refused the gap stays put, so the next item tries to fill the
                    // same gap.
                    if (mContent.animateChildToPosition(v, empty[0], empty[1],
                            230, delay, true, true)) {
                        empty[0] = x;
                        empty[1] = y;
                        delay += delayAmount;
                        delayAmount *= 0.9;
                    }
                }
            }
        } else {
            int startX;
            // Backward mirror: a gap in column 0 has nothing before it in its row, so the walk
            // starts on the previous row and moves right to left.
            int startY = (empty[0] == 0) ? (empty[1] - 1) : empty[1];
            for (int y = startY; y >= target[1]; y--) {
                startX = mContent.getCellCountX() - 1;
                if (y == empty[1]) {
                    startX = empty[0] - 1;
                }
                int endX = y > target[1] ? 0 : target[0];
                for (int x = startX; x >= endX; x--) {
                    View v = mContent.getChildAt(x, y);
                    if (mContent.animateChildToPosition(v, empty[0], empty[1],
                            230, delay, true, true)) {
                        empty[0] = x;
                        empty[1] = y;
                        delay += delayAmount;
                        delayAmount *= 0.9;
                    }
                }
            }
        }
    }

    /**
     * Removes a folder holding at most one item. A single item becomes a shortcut at the folder's
     * cell with its row moved there. The folder's row, icon and drop target are deleted, and the
     * grid is emptied. With updateDatabase and a first grid child, this runs after the icon's
     * destroy animation; otherwise it runs immediately.
     */
    public void replaceFolderWithFinalItem(boolean updateDatabase) {
        Runnable runnable = new Runnable() {
            public void run() {
                int screenId = -1;
                View child = null;
                ViewGroup childrenlayout = null;
                if (mInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                    childrenlayout = (ViewGroup) mLauncher.getDockBar();
                } else {
                    screenId = mLauncher.getModel().getScreen(mInfo.screenId);
                    childrenlayout = (ViewGroup) mLauncher.getCellLayout(
                            mInfo.container, screenId);
                }
                // The count comes from grid views while the item comes from the model, so this
                // relies on both holding the same single item.
                if (getItemCount() == 1) {
                    ShortcutInfo finalItem = mInfo.contents.get(0);
                    child = mLauncher.createShortcut(
                            R.layout.application, childrenlayout,
                            finalItem);
                    LauncherModel.addOrMoveItemInDatabase(mLauncher, finalItem,
                            mInfo.container, mInfo.screenId, mInfo.cellX,
                            mInfo.cellY);
                }
                if (getItemCount() <= 1) {
                    LauncherModel.deleteItemFromDatabase(mLauncher, mInfo);
                    childrenlayout.removeView(mFolderIcon);
                    if (mFolderIcon instanceof DropTarget) {
                        mDragController.removeDropTarget((DropTarget) mFolderIcon);
                    }
                    mLauncher.removeFolder(mInfo);
                }
                if (child != null) {
                    mLauncher.getWorkspace().addInScreen(child, mInfo.container, screenId, mInfo.cellX, mInfo.cellY, mInfo.spanX, mInfo.spanY);
                }
                mContent.removeAllViews();
                mItemsInReadingOrder.clear();
            }
        };
        View child = getItemAt(0);
        if (updateDatabase && child != null) {
            mFolderIcon.performDestroyAnimation(child, runnable);
        } else {
            runnable.run();
        }
    }

    public void replaceFolderWithFinalItemNotUpdateDataBase() {
        // A screenId other than 999 is resolved to a workspace page; 999 takes the dock path.
        if (mInfo.screenId != 999) {
            int screenId = mLauncher.getModel().getScreen(mInfo.screenId);
            CellLayout cellLayout = mLauncher.getCellLayout(mInfo.container, screenId);
            if (null == cellLayout) {
                Log.e(TAG, "replaceFolderWithFinalItem -- null == cellLayout");
            } else {
                cellLayout.removeView(mFolderIcon);
            }
        } else {
            DockBar dockBar = mLauncher.getDockBar();
            if (dockBar != null) {
                dockBar.removeView(mFolderIcon);
            }
        }
        mLauncher.removeFolder(mInfo);
        LauncherModel.deleteItemFromDatabase(mLauncher, mInfo);
    }

    public void resetContentChanged() {
        mContentChanged = false;
    }

    /**
     * Shows the add-mode hint followed by the counts, for example "… (5 / 35)" for 5 chosen out of
     * 35. The hint text gets one size; the bracketed counts get another size and an accent color,
     * split at the hint's original length.
     */
    protected void setBatchAddHint() {
        String nums = String.valueOf(mHasChoosedItem) + " / " + String.valueOf(mTotalItemSize);
        String msg = getResources().getString(R.string.folder_batchadd_hint);
        int msgLength = msg.length();
        msg += " (" + nums + ")";
        int color = getResources().getColor(R.color.tallalix_launcher_folder_group_spantitle_color);
        SpannableString spannableString = new SpannableString(msg);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.folder_addhint_textsize)), 0, msgLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.folder_addhint_numbersize)), msgLength, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), msgLength, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFoldShower.setText(spannableString);
    }

    public void setFocusOnFirstChild() {
        View firstChild = mContent.getChildAt(0, 0);

        if (firstChild != null) {
            firstChild.requestFocus();
        }
    }

    public void setFolderIcon(FolderIcon icon) {
        mFolderIcon = icon;
    }

    /**
     * Rows are the item count divided by mMaxCountX, rounded up, with at least one. A count that
     * fills whole rows gets an extra row in drag mode to leave a drop slot. With 4 columns: 6
     * items give 2 rows, 8 give 2 (3 in drag mode), 0 give 1. Children are then repacked in their
     * previous reading order.
     */
    public void setupContentDimensions(int count) {
        // Captured before setGridSize changes the grid, since arrangeChildren needs the old order.
        ArrayList<View> list = getItemsInReadingOrder();
        int countY = mContent.getCellCountX();
        countY = mContent.getCellCountY();
        boolean preferNewRow = mOpenInDragMode;
        int cellCountX = mMaxCountX;
        if (count % mMaxCountX != 0) {
            countY = count / mMaxCountX + 1;
        } else {
            if (count > 0) {
                countY = count / mMaxCountX;
                int i = preferNewRow ? 1 : 0;
                countY += i;
            } else {
                countY = 1;
            }
        }
        mContent.setGridSize(cellCountX, countY);
        arrangeChildren(list);
    }

    /**
     * Fades the scroller background in or out over 300 ms. Showing starts from 0 and attaches the
     * drawable at the start; hiding starts from the last alpha and detaches it at the end. Padding
     * is re-applied in both cases because setting a background can replace a view's padding with
     * the drawable's.
     */
    public void showFolderScrollerBackground(boolean show) {
        final Drawable drawable = mFolderScrollerBg;
        float alphaValue = 0.0f;
        if (drawable == null) {
            return;
        }
        if (!show) {
            alphaValue = mScrollerBgAlpha;
        } else {
            alphaValue = 0.0F;
            mScrollerBgAlpha = 0.0F;
        }
        float endAlpha = (show) ? 1.0F : 0.0F;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(alphaValue, endAlpha);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                // Kept so that a hide started mid-fade begins at
                                                // this alpha.
                                                mScrollerBgAlpha = ((Float) animation.getAnimatedValue());
                                                if (drawable != null) {
                                                    drawable.setAlpha((int) (mScrollerBgAlpha * 255));
                                                }
                                            }
                                        }
        );

        valueAnimator.addListener(new AnimatorListenerAdapter() {
                                      public void onAnimationEnd(Animator animator) {
                                          if (!show) {
                                              mFolderScoll.setBackgroundDrawable(null);
                                              mFolderScoll.setPadding(mFoldScrollPaddingLeft, mFoldScrollPaddingTop, mFoldScrollPaddingRight, mFoldScrollPaddingBottom);
                                          }
                                      }

                                      public void onAnimationStart(Animator animator) {
                                          if (show) {
                                              mFolderScoll.setBackgroundDrawable(mFolderScrollerBg);
                                              mFolderScoll.setPadding(mFoldScrollPaddingLeft, mFoldScrollPaddingTop, mFoldScrollPaddingRight, mFoldScrollPaddingBottom);
                                          }
                                      }
                                  }
        );
        valueAnimator.setDuration(300);
        valueAnimator.setStartDelay(0);
        valueAnimator.start();
    }

    /**
     * Switches the header to the editable name field; ignored in add mode, where the header shows
     * the batch hint. A default name gives an empty field; any other shown text is copied with the
     * caret at its end.
     */
    public void startEditingFolderName() {
        if (mIsInAddMode) {
            return;
        }
        mFoldShower.setVisibility(View.INVISIBLE);
        mFoldShower.clearFocus();
        mFolderHeader.setBackgroundDrawable(mFolderHeaderBg);
        mFolderName.setVisibility(View.VISIBLE);
        mFolderName.setCursorVisible(true);
        if (sDefaultFolderName.equals(mFoldShower.getText())) {
            mFolderName.setText("");
        } else {
            CharSequence name = mFoldShower.getText();
            mFolderName.setText(name);
            mFolderName.setSelection(name.length());
        }
        mFolderName.requestFocus();
        mIsEditingName = true;
    }

    /**
     * Shaking is skipped entirely in power-saving mode and otherwise starts only while the global
     * tidy-up flag is set.
     */
    public void startTidyuping() {
        if (TallalixConfig.isSavePowerMode()) {
            return;
        }
        if (DragLayer.sTidyUping && mContent != null) {
            mContent.beginShakeAnimations();
        }
    }

    /**
     * Drops a single leading character with code 160, so such titles sort by what follows it.
     * Empty input and input without that character come back unchanged.
     */
    public String stripStart(String string) {
        String stripped = string;
        if (!TextUtils.isEmpty(stripped) && stripped.charAt(0) == 160) {
            stripped = stripped.substring(1);
        }
        return stripped;
    }

    public boolean supportsFlingToDelete() {
        return true;
    }

    /**
     * Detaches the icon from the dock or its page while it is attached; otherwise does nothing.
     * reAddeFolderIcon restores it.
     */
    public void tempRemoveFolderIcon() {
        if (null == mFolderIcon || mFolderIcon.getParent() == null) {
            return;
        }
        if (mInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            DockBar dockBar = mLauncher.getDockBar();

            if (dockBar != null) {
                dockBar.removeView(mFolderIcon);
            }
        } else {
            int screen = mLauncher.getModel().getScreen(mInfo.screenId);
            CellLayout cellLayout = mLauncher.getCellLayout(mInfo.container, screen);
            if (cellLayout != null) {
                cellLayout.removeView(mFolderIcon);
            }
        }
    }

    public boolean updateAppInfo(ApplicationInfo item) {
        return mContent.updateAppInfo(item, true);
    }

    /**
     * Writes each item's current cell with a separate call, in reading order.
     * updateItemLocationsInDatabaseBatch writes all of them in one call.
     */
    public void updateItemLocationsInDatabase() {
        ArrayList<View> list = getItemsInReadingOrder();
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            ItemInfo item = (ItemInfo) v.getTag();
            LauncherModel.moveItemInDatabase(mLauncher, item, mInfo.id, mInfo.screenId, item.cellX, item.cellY);
        }
    }

    /**
     * Shows the name suggestions and save button and hides the grid and add button.
     * doneEditingFolderName(true) and onCloseComplete restore them.
     */
    protected void viewVisibilityChange() {
        mFolderNameRecommendation.setVisibility(View.VISIBLE);
        mFolderNameSave.setVisibility(View.VISIBLE);
        mFolderScoll.setVisibility(View.INVISIBLE);

        mFolderAdd.setVisibility(View.INVISIBLE);
    }

    /**
     * Orders by title with the default locale's collator, after stripStart removes a leading
     * code-160 character.
     */
    class AlphaComparator implements Comparator<ShortcutInfo> {
        private final Collator sCollator = Collator.getInstance();

        public final int compare(ShortcutInfo a, ShortcutInfo b) {
            String titleA = stripStart(a.title.toString());
            String titleB = stripStart(b.title.toString());
            return sCollator.compare(titleA, titleB);
        }
    }

    /**
     * Copies every app from the screen data as unplaced candidates, with cells set to -1, then
     * sorts them by title. The list is built off the main thread and handed over through the handler.
     */
    class LoadAllAppThread extends Thread {
        public void run() {
            if (mIsInAddMode) {
                ArrayList<ApplicationInfo> allApps = LauncherModel.loadAppsFromScreenData(false);
                final ArrayList<ApplicationInfo> loaded = new ArrayList<ApplicationInfo>();
                ApplicationInfo temp = null;
                ApplicationInfo appInfo = null;
                for (Iterator<ApplicationInfo> iter = allApps.iterator(); iter.hasNext(); ) {
                    temp = iter.next();
                    appInfo = new ApplicationInfo(temp);
                    appInfo.newinstalled = 0;
                    appInfo.cellX = -1;
                    appInfo.cellY = -1;
                    loaded.add(appInfo);
                }
                Collections.sort(loaded, new AlphaComparator());
                // The result is handed to the handler's thread, so the candidate list is filled
                // and read only there.
                mHandler.post(new Runnable() {
                    public void run() {
                        // Discarded if add mode ended during the load, or if a list was already
                        // filled, which avoids duplicate candidates.
                        if (mIsInAddMode && mTempAddFolderItem.isEmpty()) {
                            mTempAddFolderItem.addAll(loaded);
                            mHandler.sendEmptyMessage(MSG_ADDITEM_FOLDER);
                        }
                    }
                });
            }
        }
    }

    /**
     * Compares reading-order positions, cellY × columns + cellX. With 4 columns, (1, 2) gives 9
     * and (3, 1) gives 7, so the first sorts after the second.
     */
    class PositionComparator implements Comparator<ShortcutInfo> {

        public final int compare(ShortcutInfo a, ShortcutInfo b) {
            return a.cellY * mContent.mCellCountX + a.cellX
                    - (b.cellY * mContent.mCellCountX + b.cellX);
        }

    }
}
