/*
 * Shows the launcher's hidden apps in a scrollable grid panel that sits on the DragLayer, and lets
 * the user change which apps are hidden. bind copies the hidden-app records from LauncherModel
 * into mContentInfos and creates one grid view per copy. The open and close animations drive
 * mState. Tapping the add button enters add mode: LoadAllAppThread gathers app records from the
 * screen data off the main thread, and MSG_ADDITEM_FOLDER appends them after the hidden items so
 * each tap toggles a selection kept in mSelectedStateChanged. OK applies those changes to the
 * workspace, dock and database through saveChangedItem; cancel, or closing without OK, rebuilds
 * the grid from mContentInfos alone.
 */
package com.tallalix.hideapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.home.ApplicationInfo;
import com.tallalix.home.BaseCellLayout;
import com.tallalix.home.BaseFolder;
import com.tallalix.home.BubbleTextView;
import com.tallalix.home.CellLayout;
import com.tallalix.home.DockBar;
import com.tallalix.home.DragLayer;
import com.tallalix.home.FolderInfo;
import com.tallalix.home.FolderItemView;
import com.tallalix.home.FolderScroller;
import com.tallalix.home.TallalixConfig;
import com.tallalix.home.IconCache;
import com.tallalix.home.ItemInfo;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherAnimatorUpdateListener;
import com.tallalix.home.LauncherApplication;
import com.tallalix.home.LauncherModel;
import com.tallalix.home.LauncherSettings;
import com.tallalix.home.ShortcutInfo;
import com.tallalix.home.Workspace;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The panel is its own click listener: while add mode is on, every grid item routes its taps to
 * onClick, and the content CellLayout also sends taps here.
 */
public class HideAppsFolder extends LinearLayout implements View.OnClickListener{
    private static final String TAG = "HideAppsFolder";
    static final boolean DEBUG_NORMAL = false;
    static final boolean DEBUG_DRAG = false;
    static final boolean DEBUG_ENABLE = false;

    /**
     * Handler message that appends the candidate items to the grid once they are in
     * mTempAddFolderItem.
     */
    private static final int MSG_ADDITEM_FOLDER = 8001;
    /**
     * Number of items chosen in add mode. It starts at the count of hidden items already shown and
     * is raised or lowered by each toggle in onClick. It feeds the hint's numerator and the scroll
     * target in the handler.
     */
    private int mHasChoosedItem = 0;

    protected TextView mFoldShower;
    protected CellLayout mContent;
    protected FolderScroller mFolderScoll;
    protected FrameLayout mFolderHeader;
    protected LinearLayout mFolderTail;
    private FrameLayout mBottomAddLayout;
    private Button mFolderAddOk;
    private Button mFolderAddCancel;
    private ImageView mFolderAdd;

    /**
     * Holds only net changes: each item whose choice differs from its state when add mode began,
     * mapped to its new chosen state. Toggling an item back removes its entry. It is cleared when
     * add mode starts and whenever the grid is rebuilt.
     */
    private HashMap<ShortcutInfo,Boolean> mSelectedStateChanged = new HashMap<ShortcutInfo,Boolean>(12);

    // Mask Image and Text Shadow Related
    private Drawable mFolderContentUpMask;
    /**
     * Bounds for both masks are computed in onLayout at the top and bottom edges of the title
     * container, each mFoldMaskHeight tall.
     */
    private Drawable mFolderContentDownMask;
    protected FrameLayout mFolderQuickTitleContainer;

    protected final LayoutInflater mInflater;
    protected final IconCache mIconCache;
    protected final PackageManager mPackageManager;

    /**
     * Grid limits for the content. If any resource value is negative, all three fall back to the
     * workspace grid size.
     */
    protected int mMaxCountX;
    protected int mMaxCountY;
    protected int mMaxNumItems;
    protected Launcher mLauncher;
    protected int mCellHeight;
    protected int mFolderNameHeight;
    protected int mFolderContentPadding;
    protected int mCellWidth;
    /**
     * Current background alpha from 0 to 1. It lets a fade-out start from wherever a fade-in
     * stopped.
     */
    private Drawable mFolderScrollerBg;
    private float mScrollerBgAlpha = 0.0f;
    /**
     * A resource percentage turned into a fraction, for example 80 becomes 0.8.
     */
    protected float mFolderShrinkFactor;
    /**
     * Set by the OK button before handleClickAddOk and cleared by it. onCloseComplete saves on
     * close only when add mode is still on and this flag is set.
     */
    private boolean mIsClickAddOk = false;
    /**
     * Candidate count plus chosen count, computed when candidates are appended. It is the hint's
     * denominator and is reset to 0 on open and close.
     */
    private int mTotalItemSize = 0;

    protected boolean mIsInAddMode = false;
    protected int mMode = STATE_ANIMATING;
    protected int mFoldAlphaAnimDuration = 145;
    protected int mFoldCloseAnimDuration = 180;
    /**
     * Moves from STATE_ANIMATING to STATE_OPEN or STATE_SMALL at the end of the open and close
     * animations.
     */
    protected int mState = STATE_NONE;
    /**
     * Marks mItemsInReadingOrder as stale. Every change to child positions must set it, or
     * getItemsInReadingOrder returns the old order.
     */
    protected boolean mItemsInvalidated = false;
    /**
     * Horizontal inset applied to both mask drawables in onLayout.
     */
    protected int mShadowWidth = 0;

    /**
     * Reused by getFolderEffectiveRegion to avoid allocating a Rect on each call.
     */
    Rect mScrollRect = new Rect();
    Rect mTailRect = new Rect();
    Rect mEditRect = new Rect();

    /**
     * Set true by checkFolderScrollDirection once the pointer lies inside the scroller's visible
     * area.
     */
    protected boolean mMoveInValidAera = false;
    /**
     * Auto-scroll zones, each half a content cell tall, along the top and bottom edges of the
     * scroller's visible area.
     */
    protected Rect mTopRect = new Rect();
    protected Rect mBottomRect= new Rect();
    Rect mValidAeraRect = new Rect();

    /**
     * Records of the items currently shown as hidden, in the same order as the first grid
     * children. The view tags are these copies, not the model's own records.
     */
    ArrayList<ApplicationInfo> mContentInfos = new ArrayList<>();
    /**
     * Candidate records shown after the hidden items in add mode, sorted by title. It is filled on
     * the main thread and emptied on open and close. It survives OK and cancel, so a second add in
     * the same session reuses it without reloading.
     */
    private ArrayList<ApplicationInfo> mTempAddFolderItem = new ArrayList<ApplicationInfo>();

    static final int STATE_NONE = -1;
    static final int STATE_SMALL = 0;
    static final int STATE_ANIMATING = 1;
    static final int STATE_OPEN = 2;

    /**
     * Height of each content mask drawable, in pixels.
     */
    private int mFoldMaskHeight;

    /**
     * Scroller padding is reapplied after every background change, because setting a background
     * drawable that has padding replaces the view's padding.
     */
    private int mFoldScrollPaddingLeft;
    private int mFoldScrollPaddingRight;
    private int mFoldScrollPaddingTop;
    private int mFoldScrollPaddingBottom;

    /**
     * Height of the scroller alone, set in onMeasure. Layout uses it to centre the scroller block
     * vertically.
     */
    private int mTotalHeight;
    protected ArrayList<View> mItemsInReadingOrder = new ArrayList<View>();
    /**
     * When true, onAddTempItem refuses to append candidates, and the handler then leaves add mode.
     */
    protected boolean mSuppressOnAdd = false;

    /**
     * The context must be the Launcher activity, because it is cast to Launcher. The application
     * context must be LauncherApplication, which supplies the icon cache.
     */
    public HideAppsFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlwaysDrawnWithCacheEnabled(false);
        mFolderScrollerBg = getResources().getDrawable(R.drawable.launcher_folder_scroller_bg);
        mFolderShrinkFactor = getResources().getInteger(R.integer.config_folderShrinkPercentage) / 100.0f;
        mInflater = LayoutInflater.from(context);
        mPackageManager = context.getPackageManager();
        mIconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        Resources res = getResources();

        mMaxCountX = res.getInteger(R.integer.folder_max_count_x);
        mMaxCountY = res.getInteger(R.integer.folder_max_count_y);
        mMaxNumItems = res.getInteger(R.integer.folder_max_num_items);

        // A negative resource value means "use the workspace grid", for example 4 x 5 gives 20
        // items.
        if (mMaxCountX < 0 || mMaxCountY < 0 || mMaxNumItems < 0) {
            mMaxCountX = LauncherModel.getCellCountX();
            mMaxCountY = LauncherModel.getCellCountY();
            mMaxNumItems = mMaxCountX * mMaxCountY;
        }

        mLauncher = (Launcher) context;
        setClickable(true);
        setFocusableInTouchMode(true);
        mCellHeight = context.getResources().getDimensionPixelSize(R.dimen.app_folder_cell_height);
        mShadowWidth = context.getResources().getDimensionPixelSize(R.dimen.folder_shadow_width);

        mFolderContentPadding = context.getResources().getDimensionPixelSize(R.dimen.folder_content_padding);

        // Splits the content padding on both sides across the columns and rounds up. For example,
        // padding 9 gives a gap of 18; across 4 columns that is 18/4 = 4 with remainder 2, so
        // avgGap becomes 5 and each cell is 5 px narrower than a workspace cell.
        if (mCellWidth < 0 || mCellHeight < 0) {
            int cellGap = mFolderContentPadding * 2;
            int usedCount = context.getResources().getInteger(R.integer.folder_max_count_x);
            int modGap = cellGap % usedCount;
            int avgGap = cellGap / usedCount;
            if(modGap != 0){
                avgGap ++;
            }

            mCellWidth = Launcher.getCellWidth() - avgGap;
            mCellHeight = Launcher.getCellHeight();

        }
        mFolderContentUpMask = getResources().getDrawable(R.drawable.folder_content_upmask);
        mFolderContentDownMask = getResources().getDrawable(R.drawable.folder_content_downmask);
        mFoldMaskHeight = getResources().getDimensionPixelSize(R.dimen.folder_mask_content);

        mFoldScrollPaddingLeft = getResources().getDimensionPixelSize(R.dimen.folder_scroll_paddleft);
        mFoldScrollPaddingRight = getResources().getDimensionPixelSize(R.dimen.folder_scroll_paddright);
        mFoldScrollPaddingTop = getResources().getDimensionPixelSize(R.dimen.folder_scroll_paddtop);
        mFoldScrollPaddingBottom = getResources().getDimensionPixelSize(R.dimen.folder_scroll_paddbottom);
    }

    /**
     * The tail is shown only during add mode, and getFolderEffectiveRegion counts it only while it
     * is visible.
     */
    private void adjustFolderTail(boolean show) {
        if(show){
            mFolderTail.setVisibility(View.VISIBLE);
        }else {
            mFolderTail.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the grid from mContentInfos alone and drops the candidate views. Items are first
     * sorted by their old row-major cell, then their cells are reset to -1 so createAndAddShortcut
     * packs them into the first free cells in the same order. The grid is then shrunk to fit, and
     * pending toggles are discarded.
     */
    private void cleanTemItemToAdd() {

        mContent.removeAllViewsInLayout();
        ArrayList<ApplicationInfo> items = mContentInfos;
        final Comparator<ShortcutInfo> comparator = HideAppsFolder.this.mPositionComparator;
        Collections.sort(items, comparator);
        for (ShortcutInfo item : items){
            item.cellX = -1;
            item.cellY = -1;
            createAndAddShortcut(item);
        }

        setupContentForNumItems(items.size());
        mSelectedStateChanged.clear();

    }

    /**
     * Inflates without a parent, so the view has no layout params until setupContentForNumItems
     * creates DragLayer params.
     */
    public static HideAppsFolder fromXml(Context context) {
        return (HideAppsFolder) LayoutInflater.from(context).inflate(R.layout.hide_apps_folder, null);
    }

    /**
     * Entering add mode needs the workspace loaded, because saving looks records up in the model's
     * screen data.
     */
    private void handleClickAdd() {
        if (!mLauncher.getModel().isWorkSpaceLoaded()) {
            makeToast(R.string.wait_when_loading);
        } else {
            mIsInAddMode = true;
            mFolderAdd.setEnabled(false);
            mSelectedStateChanged.clear();

            if (mLauncher.isTidyUping()) {
                mLauncher.getWorkspace().endTidyUp(true);
            }

            // The first mHasChoosedItem children are taken to be the hidden items, in
            // mContentInfos order. Each is drawn as chosen.
            mHasChoosedItem = mContentInfos.size();

            for (int i = 0; i < mHasChoosedItem; i++) {
                FolderItemView child  = (FolderItemView) mContent.getChildAt(i);
                child.setChoosed(true);
            }

            // Candidates load once per open. After OK or cancel the list is still filled, so the
            // message is sent straight away.
            if(mTempAddFolderItem == null || mTempAddFolderItem.size() == 0){
                new LoadAllAppThread().start();
            }else{
                mHandler.sendEmptyMessage(MSG_ADDITEM_FOLDER);
            }
        }
    }

    /**
     * mItemsInvalidated must be set before saveChangedItem, because the rebuild inside it lays out
     * from the reading order. saveChangedItem gets false so the candidate list is re-sorted for
     * the next add mode.
     */
    private void handleClickAddOk() {
        mItemsInvalidated = true;

        adjustFolderTail(false);
        saveChangedItem(false);

        // Add mode must be off before the title is set, because getHideFolderName reads it.
        mIsInAddMode = false;
        mIsClickAddOk = false;
        mFolderScoll.cancelSmoothScroll();
        mFolderScoll.smoothScrollTo(0, 0);

        mFolderAdd.setEnabled(true);
        mFolderAdd.setVisibility(View.VISIBLE);

        mFoldShower.setText(getHideFolderName());

        requestFocus();
        // Detaches this panel as click listener from every remaining item, so taps no longer
        // toggle selections.
        setFoldClickInThis(false);
    }

    /**
     * For each net change, looks up the model's own record (from the hide map if the copy is
     * hidden, otherwise by screen and component) and moves it. Newly hidden records leave their
     * dock, desktop or folder and get new container and screen values. Unhidden records are placed
     * back on the workspace. All rows are then written in one batch. isCloseing skips the re-sort
     * of candidates, since onCloseComplete clears them right after.
     */
    private void saveChangedItem(boolean isCloseing) {
        DockBar dockBar = mLauncher.getDockBar();
        Workspace workspace = mLauncher.getWorkspace();
        ArrayList<ItemInfo> modifiedApps = new ArrayList<ItemInfo>();
        ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();

        Set<ShortcutInfo> s = mSelectedStateChanged.keySet();
        Iterator<ShortcutInfo> iterator = s.iterator();

        ShortcutInfo item;
        ApplicationInfo tmpAppInfo;
        while(iterator.hasNext()) {
            item = iterator.next();
            tmpAppInfo = null;
            if(item.isHidden) {
                tmpAppInfo = LauncherModel.loadAppFromHideHashMap(item.intent.getComponent());
            }else {
                tmpAppInfo = LauncherModel.loadAppFromScreenData(item.screenId, item.intent.getComponent());
            }

            // A record missing from the model is logged and skipped. Its copy keeps its old flag
            // and its place in the lists.
            if (tmpAppInfo == null) {
                Log.e(TAG, "updateViewAndDatabase cannot find " + item);
                continue;
            }

            // Applies the chosen state. Its value comes from the map, so it is never null here.
            item.isHidden = mSelectedStateChanged.get(item);
            if (item.isHidden) {
                mTempAddFolderItem.remove(item);
                mContentInfos.add((ApplicationInfo)item);
                // remove item from its current container
                if (tmpAppInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                    dockBar.removeView(tmpAppInfo);
                } else if (tmpAppInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                    workspace.removeView(tmpAppInfo);
                } else {
                    // Neither dock nor desktop: the record is looked for inside a folder, and
                    // removed from that folder on the dock or on the workspace.
                    FolderInfo folderInfo = LauncherModel.loadFolderInfoFromScreenData(tmpAppInfo);
                    if (folderInfo != null) {
                        if (folderInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                            dockBar.removeView(folderInfo, tmpAppInfo);
                        } else {
                            workspace.removeView(folderInfo, tmpAppInfo);
                        }
                    } else {
                        Log.i(TAG, "updateViewAndDatabase cannot find folderInfo.");
                    }
                }
                tmpAppInfo.isHidden = true;
                tmpAppInfo.newinstalled = 0;
                tmpAppInfo.container = -101L;
                tmpAppInfo.screenId = 999;
                ContentValues conv = new ContentValues();
                conv.put("isHidden", tmpAppInfo.isHidden);
                conv.put("container", tmpAppInfo.container);
                conv.put("screenId", tmpAppInfo.screenId);
                modifiedApps.add(tmpAppInfo);
                cvList.add(conv);
            }else{
                // addItemToWorkspace receives the ContentValues before isHidden is added, so the
                // row written holds both the placement and the flag.
                ContentValues conv = new ContentValues();
                workspace.addItemToWorkspace(tmpAppInfo, conv);

                tmpAppInfo.isHidden = false;
                conv.put("isHidden", false);
                modifiedApps.add(tmpAppInfo);
                cvList.add(conv);

                // The copy takes the new screen so a later save can find the record by screen and
                // component.
                item.screenId = tmpAppInfo.screenId;
                mContentInfos.remove(item);
                mTempAddFolderItem.add((ApplicationInfo)item);
            }
        }

        // One batched database update for all moved records, skipped when nothing was found.
        if (modifiedApps.size()>0) {
            LauncherModel.updateItemsForHideApps(mLauncher, cvList, modifiedApps);
        }
        cleanTemItemToAdd();
        if(!isCloseing)
            Collections.sort(mTempAddFolderItem, mAlphaComparator);
    }

    /**
     * Casts every grid child to BubbleTextView. In add mode, taps go to onClick; otherwise
     * listeners are cleared.
     */
    private void setFoldClickInThis(boolean isClick) {
        int count = mContent.getChildCount();
        for (int i = 0; i < count; i++) {
            BubbleTextView bt = (BubbleTextView)mContent.getChildAt(i);
            if (isClick) {
                bt.setInAddMode(isClick);
                bt.setOnClickListener(this);
            }else{
                bt.setInAddMode(isClick);
                bt.setOnClickListener(null);
            }
        }
    }

    /**
     * Animates only when attached to a DragLayer. In any other case nothing runs, including
     * onCloseComplete. The fade goes to alpha 0.1 over 180 ms.
     */
    public void animateClosed() {
        mTempAddFolderItem.clear();
        mTotalItemSize = 0;
        if (getParent() instanceof DragLayer) {

            AnimatorSet anim = new AnimatorSet();
            ArrayList<Animator> animList = new ArrayList<Animator>();
            // Animate alpha
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0.1f);
            final ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this, alpha);
            oa.setDuration(mFoldCloseAnimDuration);
            animList.add(oa);

            anim.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    mItemsInvalidated = true;
                    // onCloseComplete runs before the state becomes STATE_SMALL, so
                    // isOpenedOrAnimating is still true while it detaches and resets the panel.
                    onCloseComplete();
                    mState = STATE_SMALL;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    mState = STATE_ANIMATING;
                    endTidyuping();
                    mFolderHeader.setVisibility(View.INVISIBLE);
                    mFolderAdd.setVisibility(View.INVISIBLE);
                    showFolderScrollerBackground(false);
                }
            });
            anim.playTogether(animList);
            anim.start();
        }
    }

    /**
     * Sizes the grid for the current children, then measures at the DragLayer's exact size and
     * lays out by hand, so the geometry is ready before the first animated frame.
     */
    public void animateOpen() {
        mTempAddFolderItem.clear();
        mTotalItemSize = 0;
        setupContentDimensions(getItemCount());
        mFolderScoll.smoothScrollTo(0, 0);
        DragLayer dragLayer = mLauncher.getDragLayer();

        measure(MeasureSpec.makeMeasureSpec((dragLayer.getWidth()), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((dragLayer.getHeight()), MeasureSpec.EXACTLY));
        layoutChildren();

        if (getParent() instanceof DragLayer) {
            AnimatorSet anim = new AnimatorSet();
            ArrayList<Animator> animList = new ArrayList<Animator>();
            DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();

            // Animate alpha
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f);
            final ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(this, alpha);
            oa.setDuration(mFoldAlphaAnimDuration);
            animList.add(oa);

            // Pop-in for the add button: 200 ms with an overshoot of tension 3, after a 400 ms
            // delay.
            ValueAnimator adiAnim = ValueAnimator.ofFloat(0f,1f).setDuration(200);

            adiAnim.setInterpolator(new OvershootInterpolator(3));
            adiAnim.setStartDelay(400);
            adiAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The button stays hidden while the launcher is in tidy-up mode.
                    if (!mLauncher.isTidyUping()){
                        mFolderAdd.setVisibility(VISIBLE);
                        mFolderAdd.setAlpha(0f);
                        mFolderAdd.setScaleX(0f);
                        mFolderAdd.setScaleY(0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!mLauncher.isTidyUping()) {
                        mFolderAdd.setAlpha(1f);
                        mFolderAdd.setScaleX(1f);
                        mFolderAdd.setScaleY(1f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            adiAnim.addUpdateListener(new LauncherAnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(float a, float b) {
                    mFolderAdd.setScaleX(1 * b);
                    mFolderAdd.setScaleY(1 * b);
                    mFolderAdd.setAlpha(1 * b);
                }
            });

            animList.add(adiAnim);

            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    mState = STATE_ANIMATING;
                    mFolderHeader.setVisibility(View.VISIBLE);
                    mFolderAdd.setVisibility(View.INVISIBLE);
                }

                // If the panel was detached during the animation it counts as closed. Otherwise it
                // takes focus and starts shaking if tidy-up is active.
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (getParent() == null) {
                        mState = STATE_SMALL;
                    } else {
                        mState = STATE_OPEN;
                        requestFocus();
                        startTidyuping();
                    }
                    mFolderHeader.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            anim.playTogether(animList);
            anim.play(adiAnim);
            // The whole set starts 100 ms late.
            anim.setStartDelay(100);
            anim.start();
        }
    }

    /**
     * The list must be captured before the views are removed, because after removal the grid has
     * no views to read. Each view goes into the cell that getVacantCell reports, and both its
     * layout params and its item record are updated. The reading-order cache is then marked stale.
     */
    public void arrangeChildren(ArrayList<View> list) {
        int[] vacant = new int[2];

        if (list == null) {
            list = getItemsInReadingOrder();
        }

        mContent.removeAllViews();
        for (View v : list) {
            mContent.getVacantCell(vacant, 1, 1);
            BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) v.getLayoutParams();
            lp.cellX = vacant[0];
            lp.cellY = vacant[1];
            ItemInfo item = (ItemInfo) v.getTag();
            if (item.cellX != vacant[0] || item.cellY != vacant[1]) {
                item.cellX = vacant[0];
                item.cellY = vacant[1];
            }
            mContent.addViewToCellLayout(v, -1, (int) item.id, lp, true);
        }
        mItemsInvalidated = true;
    }

    /**
     * Copies each hidden record so view tags are separate from the model's records, which
     * saveChangedItem looks up on its own. The grid is first sized for every record so each can
     * find a cell; a record that still finds none is left out of mContentInfos. A second call then
     * fits the grid to the items kept. Existing views are not removed here.
     */
    public void bind() {
        ArrayList<ApplicationInfo> itemInfoList = LauncherModel.loadHideAppsFromHashMap();
        mContentInfos.clear();
        setupContentForNumItems(itemInfoList.size());
        for(ApplicationInfo tmp : itemInfoList) {
            ApplicationInfo item = new ApplicationInfo(tmp);
            if (createAndAddShortcut(item)) {
                mContentInfos.add(item);
            }
        }
        setupContentForNumItems(mContentInfos.size());
        mFolderScoll.smoothScrollTo(0, 0);
        requestLayout();
    }

    /**
     * x and y are in the scroller's local coordinates, like the rect from getLocalVisibleRect. For
     * example, with a visible rect from 0 to 800 and a cell height of 200, y below 100 is the top
     * zone and y from 700 up is the bottom zone.
     */
    public void checkFolderScrollDirection(int x,int y) {
        Rect visibleRect = new Rect();
        if(mFolderScoll.getLocalVisibleRect(visibleRect)) {
            if(visibleRect.contains(x, y)) {
                mMoveInValidAera = true;
            }
            mTopRect.set(visibleRect.left,visibleRect.top,visibleRect.right,visibleRect.top + mFolderScoll.getContentCellHeight() / 2);
            mBottomRect.set(visibleRect.left,visibleRect.bottom - mFolderScoll.getContentCellHeight() / 2,visibleRect.right,visibleRect.bottom);
            // 1: top zone, 2: bottom zone, 0: neither
            if(mTopRect.contains(x, y)) {
                mFolderScoll.checkFolderScrollDirection(1);
            }else if(mBottomRect.contains(x, y)) {
                mFolderScoll.checkFolderScrollDirection(2);
            }else {
                mFolderScoll.checkFolderScrollDirection(0);
            }
        }
    }

    /**
     * An item keeps its own cell only if that cell is inside the grid and free. Otherwise
     * findAndSetEmptyCells overwrites its cellX and cellY. The method returns false, and adds
     * nothing, when the grid has no free cell.
     */
    protected boolean createAndAddShortcut(ShortcutInfo item) {
        final BubbleTextView textView = (BubbleTextView) mInflater.inflate(R.layout.folder_shortcut, this,false);
        textView.applyFromShortcutInfo(item, mIconCache);
        textView.setLauncher(mLauncher);
        textView.setClickable(true);

        if (mIsInAddMode) {
            textView.setOnClickListener(this);
            textView.setInAddMode(true);
        }else {
            textView.setInAddMode(false);
        }

        if (textView instanceof BubbleTextView) {
            textView.setDarkEffectListener(mLauncher.getDarkEffectListener());
        }

        boolean result;
        // We need to check here to verify that the given item's location isn't already occupied
        // by another item.

        if (((item.cellX < 0 || item.cellY < 0 ||
                mContent.getChildAt(item.cellX, item.cellY) != null ||
                item.cellX >= mContent.getCellCountX() ||
                item.cellY >= mContent.getCellCountY()) && !findAndSetEmptyCells(item))) {
            // No free cell left for this item
            result = false;
        } else {
            // Build the layout params for the new child
            BaseCellLayout.LayoutParams lp = new BaseCellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY);
            mContent.addViewToCellLayout(textView, -1, (int) item.id, lp, true);
            result = true;
        }

        return  result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void endTidyuping(){
        if (mContent != null) {
            mContent.stopShakeAnimations();
        }
    }

    /**
     * Changes the item's cell only when a free span is found.
     */
    protected boolean findAndSetEmptyCells(ShortcutInfo item) {
        int[] emptyCell = new int[2];
        if (mContent.findCellForSpan(emptyCell, item.spanX, item.spanY)) {
            item.cellX = emptyCell[0];
            item.cellY = emptyCell[1];
            return true;
        } else {
            return false;
        }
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

    /**
     * A non-null outRegion is reset to empty and then grown in DragLayer coordinates. Rect.union
     * on an empty rect takes the other rect, so the first part sets the start. The header counts
     * only when separateHeader is true, and the tail only while visible. Without a DragLayer the
     * region stays empty.
     */
    public void getFolderEffectiveRegion(Rect outRegion, boolean separateHeader) {
        if (outRegion == null) {
            outRegion = new Rect();
        }else{
            outRegion.set(0, 0, 0, 0);
        }

        DragLayer dragLayer = mLauncher.getDragLayer();
        if(dragLayer != null) {
            if (mFolderHeader != null && separateHeader) {
                dragLayer.getDescendantRectRelativeToSelf(mFolderHeader, mEditRect);
                outRegion.union(mEditRect);
            }
            if (mFolderScoll != null) {
                dragLayer.getDescendantRectRelativeToSelf(mFolderScoll, mScrollRect);
                outRegion.union(mScrollRect);
            }
            if (mFolderTail != null && mFolderTail.getVisibility() == VISIBLE) {
                dragLayer.getDescendantRectRelativeToSelf(mFolderTail, mTailRect);
                outRegion.union(mTailRect);
            }
        }
    }

    /**
     * Callers must set mIsInAddMode before calling this, since the title follows it.
     */
    public String getHideFolderName() {
        if (mIsInAddMode) {
            return mLauncher.getString(R.string.select_apps);
        }else {
            return mLauncher.getString(R.string.hide_apps_guide_page_title);
        }
    }

    public View getItemAt(int index) {
        return mContent.getChildAt(index);
    }

    public int getItemCount() {
        return mContent.getChildCount();
    }

    public ArrayList<View> getItemsInReadingOrder() {
        return getItemsInReadingOrder(true);
    }

    /**
     * Scans row by row and keeps the result until mItemsInvalidated is set. The same list object
     * is cleared and refilled each time, so a list a caller holds changes with later rebuilds.
     */
    public ArrayList<View> getItemsInReadingOrder(boolean shortCutOnly) {
        if (mItemsInvalidated) {
            mItemsInReadingOrder.clear();
            for (int j = 0; j < mContent.getCellCountY(); j++) {
                for (int i = 0; i < mContent.getCellCountX(); i++) {
                    View v = mContent.getChildAt(i, j);

                    if (v != null) {
                        mItemsInReadingOrder.add(v);

                    }
                }
            }
            mItemsInvalidated = false;
        }
        return mItemsInReadingOrder;
    }

    /**
     * Matches by identity of the view tag, so the caller must pass the very record the view was
     * built from.
     */
    public View getViewForInfo(ShortcutInfo item) {
        for (int j = 0; j < mContent.getCellCountY(); j++) {
            for (int i = 0; i < mContent.getCellCountX(); i++) {
                View v = mContent.getChildAt(i, j);
                if (v != null && v.getTag() == item) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Removes any pending append so late candidates are not added after cancel. The grid is
     * rebuilt from mContentInfos, which drops the toggles, while the candidate list is kept for
     * reuse.
     */
    public void handleClickAddCancel(){
        mItemsInvalidated = true;
        mIsInAddMode = false;
        mHandler.removeMessages(MSG_ADDITEM_FOLDER);

        adjustFolderTail(false);
        cleanTemItemToAdd();

        mFolderScoll.cancelSmoothScroll();
        mFolderScoll.smoothScrollTo(0, 0);

        mFolderAdd.setEnabled(true);
        mFolderAdd.setVisibility(View.VISIBLE);

        mFoldShower.setText(getHideFolderName());

        requestFocus();
        setFoldClickInThis(false);
    }

    public boolean isOpenedOrAnimating() {
        return mState == STATE_ANIMATING || mState == STATE_OPEN;
    }

    /**
     * Stacks visible children from the top, centred horizontally and shifted by the margins. For
     * example, a measured height of 1800, mTotalHeight of 1000 and a 100 px header give contentTop
     * 300: the header spans 300 to 400, and the scroller spans 400 to 1400, centred in 1800.
     */
    protected void layoutChildren() {
        int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int contentTop = (getMeasuredHeight() - mTotalHeight) / 2 - mFolderNameHeight + getPaddingTop();
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();

                int childTop = contentTop + lp.topMargin;
                int childLeft = getPaddingLeft() + (contentWidth - childWidth) / 2 +lp.leftMargin - lp.rightMargin;

                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                contentTop = childTop + childHeight + lp.bottomMargin;
            }
        }
    }

    /**
     * Cancels the previous toast so quick repeats do not queue up.
     */
    protected void makeToast(int msg_id){
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(getContext(), msg_id, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * removeAllViewsInLayout avoids a layout pass here; bind requests one when it finishes.
     */
    public void notifyDataSetChanged(){
        mContent.removeAllViewsInLayout();
        bind();
    }
    /**
     * Grows the grid to hold the chosen items plus the candidates, then appends the candidates in
     * title order into the next free cells. For example, 5 hidden items and 12 candidates in 4
     * columns give a total of 17 and a grid of 5 rows.
     */
    public boolean onAddTempItem() {
        if (mSuppressOnAdd) return false;
        mTotalItemSize = mTempAddFolderItem.size() + mHasChoosedItem;
        setupContentForNumItems(mTotalItemSize);
        for (ApplicationInfo info : mTempAddFolderItem) {
            if(mIsInAddMode) {
                createAndAddShortcut(info);
            }
        }
        return true;
    }

    /**
     * In add mode, each tap toggles the item and keeps only the net change. Tapping a hidden item
     * records false; tapping it again removes the entry. The chosen count moves by one and the
     * hint is redrawn. Taps on empty grid cells are ignored.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();

        if (tag instanceof ShortcutInfo) {
            if (mIsInAddMode) {
                ShortcutInfo info = (ShortcutInfo) tag;
                FolderItemView item = (FolderItemView) v;
                item.updateClickState();
                if (item.getIsStateChanged()) {
                    mSelectedStateChanged.put(info, item.getTmpChoosed());
                }else if (mSelectedStateChanged.containsKey(info)){
                    mSelectedStateChanged.remove(info);
                }
                if (item.getTmpChoosed()) {
                    mHasChoosedItem++;
                }else {
                    mHasChoosedItem--;
                }
                setBatchAddHint();
            }
        } else if(tag instanceof BaseCellLayout.CellInfo) {
            if (mIsInAddMode){
                return;
            }
        }
    }

    /**
     * Detaches from the DragLayer and stops pending appends and scrolls. If add mode is still on,
     * it saves when OK was flagged and otherwise rebuilds from mContentInfos. It then resets
     * candidates and the header, tail and scroller views, and tells the launcher the folder
     * closed.
     */
    public void onCloseComplete() {
        DragLayer parent = (DragLayer) getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        clearFocus();
        mHandler.removeMessages(MSG_ADDITEM_FOLDER);

        mFolderScoll.cancelSmoothScroll();
        mFolderScoll.cancelDragScroll();
        mFolderScoll.smoothScrollTo(0, 0);

        if(mIsInAddMode){
            mIsInAddMode = false;
            if(mIsClickAddOk){
                saveChangedItem(true);
                setupContentForNumItems(getItemCount());
            }else {
                mHandler.removeMessages(MSG_ADDITEM_FOLDER);
                cleanTemItemToAdd();
            }
        }
        mTempAddFolderItem.clear();
        mTotalItemSize = 0;
        mFolderAdd.setEnabled(true);
        mFolderAdd.setVisibility(View.VISIBLE);
        adjustFolderTail(false);
        mFoldShower.setVisibility(VISIBLE);
        mFoldShower.setEnabled(true);
        mFolderHeader.setBackgroundDrawable(null);
        mFolderScoll.setVisibility(VISIBLE);

        if (!mLauncher.isTidyUping()) {
            mLauncher.getWorkspace().removeNullScreen(true);
        }

        mLauncher.commandCloseFolder();
    }

    /**
     * Wires the child views, then measures the header with no limits to keep its natural height
     * for the layout offset. bind runs last because it needs mContent and the scroller.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFolderHeader = (FrameLayout) findViewById(R.id.folder_header);

        mBottomAddLayout = (FrameLayout) findViewById(R.id.bottom_add);
        mFolderAdd = (ImageView) findViewById(R.id.folder_add_new);
        mFolderAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClickAdd();
            }
        });
        mFolderTail = (LinearLayout) findViewById(R.id.folder_add_tail);

        mFolderQuickTitleContainer = (FrameLayout) findViewById(R.id.folder_quick_title_container);
        mFolderAddOk = (Button) findViewById(R.id.fold_add_ok);
        mFolderAddOk.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mIsClickAddOk = true;
                handleClickAddOk();
            }
        });

        mFolderAddCancel = (Button) findViewById(R.id.fold_add_cancel);
        mFolderAddCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mIsClickAddOk = false;
                handleClickAddCancel();
            }
        });

        mFolderScoll = (FolderScroller) findViewById(R.id.folder_scroll);
        mFolderScoll.setPadding(mFoldScrollPaddingLeft, mFoldScrollPaddingTop, mFoldScrollPaddingRight, mFoldScrollPaddingBottom);
        mContent = mFolderScoll.getFolderContent();
        mContent.setOnClickListener(this);

        mFolderHeader.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mFolderNameHeight = mFolderHeader.getMeasuredHeight();

        mFoldShower = (TextView) findViewById(R.id.folder_shower);
        mFoldShower.setVisibility(VISIBLE);
        mFoldShower.setText(getHideFolderName());
        bind();
    }

    /**
     * Same stacking as layoutChildren, but based on the current height. It then places the up mask
     * at the top of the title container and the down mask just above the scroller's bottom
     * padding, both inset by mShadowWidth.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentWidth = r -l - getPaddingLeft() - getPaddingRight();
        int contentTop = getPaddingTop() + (getBottom() - getTop() - mTotalHeight) / 2 - mFolderNameHeight;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();

                int childTop = contentTop + lp.topMargin;
                int chilLeft = getPaddingLeft() + (contentWidth - childWidth) / 2 + lp.leftMargin - lp.rightMargin;

                child.layout(chilLeft, childTop, chilLeft + childWidth, childTop + childHeight);
                contentTop = childTop + childHeight + lp.bottomMargin;
            }
        }

        int parent_left = mFolderQuickTitleContainer.getLeft() + mShadowWidth;
        int parent_right = mFolderQuickTitleContainer.getRight() - mShadowWidth;
        mFolderContentUpMask.setBounds(parent_left, mFolderQuickTitleContainer.getTop(), parent_right, mFolderQuickTitleContainer.getTop() + mFoldMaskHeight);
        mFolderContentDownMask.setBounds(parent_left, mFolderQuickTitleContainer.getBottom() - mFolderScoll.getPaddingBottom() - mFoldMaskHeight, parent_right, mFolderQuickTitleContainer.getBottom() - mFolderScoll.getPaddingBottom());
    }

    /**
     * Ignores the incoming specs: the width is the screen width, and the height is the workspace
     * height, or the screen height if that is not yet known. The scroller and title container get
     * the scroller's desired size exactly. The header is as wide as the scroller minus its side
     * padding, and the bottom area gets half the leftover height; for example, 1800 - 1000 gives
     * 400.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mTotalHeight = 0;
        // Making sure we have an initialized cell width and height to work off of

        mFolderScoll.setContentCellDimension();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int parentWidth = dm.widthPixels;
        int parentHeight = 0;

        if (mLauncher != null) {
            parentHeight = mLauncher.getWorkspaceHeight();
        }

        if (parentHeight <= 0) {
            parentHeight = dm.heightPixels;
        }

        int contentHeight = mFolderScoll.getDesiredHeight();
        int contentWidthSpec = MeasureSpec.makeMeasureSpec(mFolderScoll.getDesiredWidth(), MeasureSpec.EXACTLY);
        int contentHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        mFolderScoll.measure(contentWidthSpec, contentHeightSpec);
        mFolderQuickTitleContainer.measure(contentWidthSpec, contentHeightSpec);
        mTotalHeight += contentHeight;


        int scrollWidth = mFolderScoll.getDesiredWidth() - mFoldScrollPaddingLeft - mFoldScrollPaddingRight;
        int headerWidthSpec = MeasureSpec.makeMeasureSpec(scrollWidth, MeasureSpec.EXACTLY);
        int headerHeightSpec = MeasureSpec.makeMeasureSpec(mFolderNameHeight, MeasureSpec.EXACTLY);
        mFolderHeader.measure(headerWidthSpec, headerHeightSpec);

        int newTailHeight = (parentHeight - mTotalHeight) / 2;
        int tailWidthSpec = contentWidthSpec;
        int newTailHeightSpec = MeasureSpec.makeMeasureSpec(newTailHeight, MeasureSpec.EXACTLY);
        mBottomAddLayout.measure(tailWidthSpec,newTailHeightSpec);

        setMeasuredDimension(parentWidth, parentHeight);
    }

    /**
     * index is the hint's length. For an 8-character hint with 3 of 17 chosen, characters 0 to 7
     * get the text size, and " (3 / 17)" from 8 to the end gets the number size and colour.
     */
    protected void setBatchAddHint() {
        String number = mHasChoosedItem + " / " + mTotalItemSize;
        String hint = getResources().getString(R.string.folder_batchadd_hint);
        int index = hint.length();
        String text = hint + " (" + number + ")";

        int textColor = getResources().getColor(R.color.tallalix_launcher_folder_group_spantitle_color);

        SpannableString sp = new SpannableString(text);
        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.folder_addhint_textsize)), 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelOffset(R.dimen.folder_addhint_numbersize)), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(textColor), index, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mFoldShower.setText(sp);
    }

    /**
     * Columns are fixed at mMaxCountX, and rows are count divided by the columns, rounded up, with
     * at least one. With 4 columns, 10 items give 3 rows, 8 give 2 and 0 give 1. The reading order
     * is taken before the resize so arrangeChildren can repack the same views.
     */
    public void setupContentDimensions(int count) {
        ArrayList<View> list = getItemsInReadingOrder();
        int maxX = mContent.getCellCountX();
        int maxY = mContent.getCellCountY();
        int countX = mMaxCountX;
        int countY;
        if (count % mMaxCountX != 0) {
            countY = count / mMaxCountX + 1;
        } else {
            if (count <= 0) {
                countY = 1;
            }else {
                countY = count / mMaxCountX;
            }
        }
        mContent.setGridSize(countX, countY);
        arrangeChildren(list);
    }

    /**
     * Also gives the panel DragLayer layout params with customPosition when it has none, as after
     * fromXml. Existing params must already be DragLayer.LayoutParams.
     */
    public void setupContentForNumItems(int count) {
        setupContentDimensions(count);
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new DragLayer.LayoutParams(0, 0);
            lp.customPosition = true;
            setLayoutParams(lp);
        }
    }

    /**
     * Fades the scroller background between alpha 0 and 255 over 300 ms. Showing always starts
     * from 0 and attaches the drawable at the start. Hiding starts from the current alpha and
     * detaches the drawable at the end. Padding is reapplied each time.
     */
    public void showFolderScrollerBackground(boolean show) {
        float from = 0;
        final float to;
        Drawable bg =  mFolderScrollerBg;
        if(bg == null) return;
        if(!show){
            from = mScrollerBgAlpha;
            to = 0.0f;
        }else{
            mScrollerBgAlpha = 0.0f;
            from = 0.0f;
            to = 1.0f;
        }

        ValueAnimator aniamtor = ValueAnimator.ofFloat(from, to);
        aniamtor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollerBgAlpha = (Float)(animation.getAnimatedValue());
                if ( bg != null ) {
                    bg.setAlpha((int)(mScrollerBgAlpha * 255));
                }
            }
        });

        aniamtor.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    mFolderScoll.setBackgroundDrawable(null);
                    mFolderScoll.setPadding(mFoldScrollPaddingLeft, mFoldScrollPaddingTop, mFoldScrollPaddingRight, mFoldScrollPaddingBottom);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(show){
                    mFolderScoll.setBackgroundDrawable(mFolderScrollerBg);
                    mFolderScoll.setPadding(mFoldScrollPaddingLeft, mFoldScrollPaddingTop, mFoldScrollPaddingRight, mFoldScrollPaddingBottom);
                }
            }
        });
        aniamtor.setDuration(300);
        aniamtor.setStartDelay(0);
        aniamtor.start();
    }

    /**
     * Shaking starts only outside power-saving mode and while the global tidy-up flag is set.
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
     * Drops one leading non-breaking space so such titles sort among the rest; a second leading
     * one is kept.
     */
    public String stripStart(String str) {
        if (!TextUtils.isEmpty(str) && str.charAt(0) == '\u00A0') {
            return str.substring(1);
        }
        return str;
    }
    public boolean updateAppInfo(ApplicationInfo info) {
        return mContent.updateAppInfo(info, true);
    }

    /**
     * Created on the thread that builds the view, so messages run on the UI thread. The append
     * step turns on toggling for existing items, shows the tail and adds candidates. It then
     * scrolls to index mHasChoosedItem, the first candidate cell. With 5 chosen items and 4
     * columns, row is 5/4+1 = 2, so the scroll lasts two animation units; it is capped at 4.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_ADDITEM_FOLDER:
                    if(mIsInAddMode) {
                        setFoldClickInThis(true);
                        adjustFolderTail(true);
                        boolean success = onAddTempItem();
                        // If candidates were refused, add mode is dropped and item taps are
                        // disconnected again.
                        if(!success) {
                            setFoldClickInThis(false);
                            mIsInAddMode = false;
                            return;
                        }
                        setBatchAddHint(); // add hint
                        mFoldShower.setVisibility(VISIBLE);
                        mFolderAdd.setVisibility(View.GONE);

                        int row =  mHasChoosedItem / mContent.getCellCountX() + 1;
                        if(row > 4) {
                            row = 4;
                        }
                        mFolderScoll.smoothScroll(mContent.getPositionYForIndex(mHasChoosedItem), row * BaseFolder.SCROLL_ANIMATION_DURATION);
                    }
                    break;
            }
        }
    };

    // Helpers
    private Toast mToast = null;

    /**
     * Compares titles with the default locale's Collator. Every title must be non-null.
     */
    class AlphaComparator implements Comparator<ShortcutInfo> {
        private final Collator sCollator = Collator.getInstance();
        public final int compare(ShortcutInfo a, ShortcutInfo b) {
            return sCollator.compare(stripStart(a.title.toString()), stripStart(b.title.toString()));
        }
    }

    /**
     * Row-major index using the grid's current column count. With 4 columns, cell (1, 2) gives 2 *
     * 4 + 1 = 9.
     */
    class PositionComparator implements Comparator<ShortcutInfo> {
        public final int compare(ShortcutInfo a, ShortcutInfo b) {
            int flagA = a.cellY * mContent.mCellCountX + a.cellX;
            int flagB = b.cellY * mContent.mCellCountX + b.cellX;
            return flagA - flagB;
        }
    }

    AlphaComparator mAlphaComparator = new AlphaComparator();
    PositionComparator mPositionComparator = new PositionComparator();

    /**
     * Runs off the main thread. It skips records with id -1 and copies the rest with cells reset
     * to -1, so the grid places them in the first free cells, then sorts them by title before
     * handing them over.
     */
    class LoadAllAppThread extends Thread {
        @Override
        public void run() {
            if(mIsInAddMode) {
                ArrayList<ApplicationInfo> allAppsList = LauncherModel.loadAppsFromScreenData(true);
                final ArrayList<ApplicationInfo> loaded = new ArrayList<ApplicationInfo>();
                for (ApplicationInfo app : allAppsList) {
                    if(app.id == -1) {
                        Log.e(TAG,"LoadAllAppThread error " + app);
                        continue;
                    }
                    ApplicationInfo item = new ApplicationInfo(app);
                    item.newinstalled = 0;
                    item.cellX = -1;
                    item.cellY = -1;
                    loaded.add(item);
                }
                Log.i(TAG, "LoadAllAppThread tempItem = " + loaded.size());
                Collections.sort(loaded, new AlphaComparator());
                // Add mode is checked again on the main thread because the user may have
                // cancelled while loading. Only then is the list handed over and the UI notified.
                mHandler.post(new Runnable() {
                    public void run() {
                        // The isEmpty check keeps a second load that finishes late from appending
                        // the same records twice.
                        if (mIsInAddMode && mTempAddFolderItem.isEmpty()) {
                            mTempAddFolderItem.addAll(loaded);
                            mHandler.sendEmptyMessage(MSG_ADDITEM_FOLDER);
                        }
                    }
                });
            }
        }
    }
}
