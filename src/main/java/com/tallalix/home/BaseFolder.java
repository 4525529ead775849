package com.tallalix.home;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallalix.freemelite.R;

import java.util.ArrayList;

/**
 * What the open folders share: the header with the folder's name and the name tags, the
 * scroller with the grid of icons, dragging items out of and into the grid.
 */
public class BaseFolder extends LinearLayout implements DropTarget, DragSource, View.OnClickListener,
        View.OnLongClickListener, View.OnFocusChangeListener {

    public static final int SCROLL_ANIMATION_DURATION = 300;
    /** mState: the folder is closed (0), animating (1) or open (2). */
    protected static final int STATE_NONE = 0;
    protected static final int STATE_ANIMATING = 1;
    protected static final int STATE_OPEN = 2;

    protected static String sDefaultFolderName;

    protected Launcher mLauncher;
    protected DragController mDragController;
    protected IconCache mIconCache;
    protected LayoutInflater mInflater;
    protected InputMethodManager mInputMethodManager;
    protected int mState = STATE_NONE;
    protected int mMaxCountX;
    protected int mMaxCountY; // the expand bar folder's rows
    protected int mShadowWidth;
    protected int mFoldAlphaAnimDuration = 150;
    protected int mFoldCloseAnimDuration = 250;

    protected FrameLayout mFolderHeader;
    protected FrameLayout mFolderQuickTitleContainer;
    protected LinearLayout mFolderTail;
    protected LinearLayout mFolderNameRecommendation;
    protected FolderEditText mFolderName;
    protected TextView mFoldShower;
    protected TextView mFolderNameGames;
    protected TextView mFolderNameTools;
    protected TextView mFolderNameJobs;
    protected TextView mFolderNameLife;
    protected TextView mFolderNameShopping;
    protected TextView mFolderNameSystem;
    protected TextView mFolderNameSocial;
    protected TextView mFolderNameNoUse;
    protected ImageView mFolderNameSave;
    protected FolderScroller mFolderScoll;
    protected int mFolderNameHeight;
    protected boolean mIsEditingName = false;
    protected boolean mIsInAddMode = false;

    protected View mCurrentDragView;
    protected android.graphics.drawable.Drawable mIconDrawable;
    protected boolean mDragInProgress = false;
    protected boolean mDeleteFolderOnDropCompleted = false;
    protected boolean mSuppressFolderDeletion = false;
    protected boolean mItemAddedBackToSelfViaIcon = false;
    protected boolean mSuppressOnAdd = false;
    protected boolean mRearrangeOnClose = false;
    protected boolean mOpenInDragMode = false;
    protected boolean mMoveInValidAera = false;
    protected boolean mItemsInvalidated = false;
    protected ArrayList<View> mItemsInReadingOrder = new ArrayList<View>();
    protected int[] mEmptyCell = new int[2];
    protected int[] mTargetCell = new int[2];
    protected int[] mPreviousTargetCell = new int[2];
    protected int[] mChildOffset = new int[2];
    protected int[] mFolderIconCenter = new int[2];
    protected int[] mFirstChildCenter = new int[2];
    protected int[] mFolderScrollPos = new int[2];
    protected Rect mTempRect = new Rect();
    protected Rect mTopRect = new Rect();
    protected Rect mBottomRect = new Rect();
    protected Alarm mReorderAlarm = new Alarm();
    protected Alarm mOnExitAlarm = new Alarm();

    /** Values of the open and close animations. */
    protected float mOldAlpha;
    protected float mOldScaleX;
    protected float mOldScaleY;
    protected float mOldTranslationX;
    protected float mOldTranslationY;
    protected float mNewAlpha;
    protected float mNewScaleX;
    protected float mNewScaleY;
    protected float mNewTranslationX;
    protected float mNewTranslationY;

    /** A name tag puts its text into the name field. */
    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Only text views carry a name. The cursor goes to the end of the new name.
            if (mFolderName != null && v instanceof TextView) {
                CharSequence name = ((TextView) v).getText();
                mFolderName.setText(name);
                mFolderName.setSelection(name.length());
            }
        }
    };

    /** A tap on the name starts renaming the folder. */
    protected View.OnClickListener mNameClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            startEditingFolderName();
        }
    };

    /** While the name is edited, the save button shows only when there is a name to save. */
    protected TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            if (mFolderNameSave != null && mIsEditingName) {
                // A name of only whitespace counts as no name.
                mFolderNameSave.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    };

    public BaseFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
        mInflater = LayoutInflater.from(context);
        mIconCache = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mMaxCountX = getResources().getInteger(R.integer.folder_max_count_x);
        mMaxCountY = getResources().getInteger(R.integer.folder_max_count_y);
        // Read once and shared by every folder.
        if (sDefaultFolderName == null) {
            sDefaultFolderName = getResources().getString(R.string.folder_name);
        }
        setAlwaysDrawnWithCacheEnabled(false);
    }

    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    /**
     * The rect the open folder covers in the DragLayer: its grid, and its header too while the
     * name is edited.
     */
    public void getFolderEffectiveRegion(Rect outRect, boolean includeHeader) {
        // Both rects are in DragLayer coordinates, so their union is the area covered.
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(mFolderScoll, outRect);
        if (includeHeader && mFolderHeader != null) {
            Rect header = new Rect();
            mLauncher.getDragLayer().getDescendantRectRelativeToSelf(mFolderHeader, header);
            outRect.union(header);
        }
    }

    /**
     * The view that shows the folder's name.
     */
    public View getNameShowRegion() {
        return mFoldShower;
    }

    public boolean isEditingName() {
        return mIsEditingName;
    }

    public void startEditingFolderName() {
    }

    public void doneEditingFolderName(boolean commit) {
    }

    protected void makeToast(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * An item has been dropped on the folder from outside: a pending close is cancelled.
     */
    public void notifyDrop() {
        // Only sets the flag while mDragInProgress is set. Otherwise the call changes nothing.
        if (mDragInProgress) {
            mItemAddedBackToSelfViaIcon = true;
        }
    }

    /**
     * Whether cell v comes after cell u in reading order.
     */
    protected boolean readingOrderGreaterThan(int[] v1, int[] v2) {
        // Rows compare first, then columns. (3,1) comes after (0,1) but before (0,2).
        return v1[1] > v2[1] || (v1[1] == v2[1] && v1[0] > v2[0]);
    }

    protected void sendCustomAccessibilityEvent(int type, String text) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getContext()
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Nothing is built when accessibility is off.
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(type);
            onInitializeAccessibilityEvent(event);
            event.getText().add(text);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    /**
     * Sets the grid to fit count items, mMaxCountX to a row.
     */
    protected void setupContentForNumItems(int count) {
        setupContentDimensions(count);
    }

    public void setupContentDimensions(int count) {
    }

    /**
     * The icons of the folder take the keyboard focus in reading order.
     */
    protected void updateTextViewFocus() {
        ArrayList<View> list = getItemsInReadingOrder();
        // Each icon's down focus points to the next icon in reading order. The last one points
        // nowhere.
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            v.setFocusable(true);
            v.setNextFocusDownId(i + 1 < list.size() ? list.get(i + 1).getId() : View.NO_ID);
        }
    }

    public ArrayList<View> getItemsInReadingOrder() {
        return getItemsInReadingOrder(true);
    }

    public ArrayList<View> getItemsInReadingOrder(boolean includeCurrentDragView) {
        return mItemsInReadingOrder;
    }

    /**
     * The centre of the dragged view, in this view's coordinates.
     */
    protected float[] getDragViewVisualCenter(int x, int y, int xOffset, int yOffset, DragView dragView,
            float[] recycle) {
        float[] res = recycle == null ? new float[2] : recycle;
        int left = x - xOffset;
        int top = y - yOffset;
        // The centre comes from the drag region, not the whole drag view: its left edge plus half
        // the region width.
        res[0] = left + dragView.getDragRegion().width() / 2;
        res[1] = top + dragView.getDragRegion().height() / 2;
        return res;
    }

    public void completeDragExit() {
        // Runs when the exit alarm fires or is called directly. Either way the drag no longer
        // counts as in this folder.
        mOnExitAlarm.cancelAlarm();
        mDragInProgress = false;
    }

    public boolean isDropEnabled(DragObject dragObject) {
        return true;
    }

    public boolean acceptDrop(DragObject d) {
        final ItemInfo item = (ItemInfo) d.dragInfo;
        final int itemType = item.itemType;
        // Only apps and shortcuts go into a folder. Every other item type is refused.
        return (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
    }

    public void onDragEnter(DragObject d) {
        // -1 means no earlier target cell.
        mPreviousTargetCell[0] = -1;
        mPreviousTargetCell[1] = -1;
        // Coming back within the exit delay keeps the drag going in this folder.
        mOnExitAlarm.cancelAlarm();
    }

    public void onDragOver(DragObject d) {
    }

    public void onDragExit(DragObject d) {
        // Only a drag that leaves while still running starts the exit timer.
        if (!d.dragComplete) {
            mOnExitAlarm.setOnAlarmListener(new OnAlarmListener() {
                public void onAlarm(Alarm alarm) {
                    completeDragExit();
                }
            });
            // An 800 ms grace before the drag counts as gone. onDragEnter cancels it.
            mOnExitAlarm.setAlarm(800);
        }
        // A pending reorder is dropped once the drag leaves.
        mReorderAlarm.cancelAlarm();
    }

    public void onDrop(DragObject d) {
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

    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
    }

    public void onFlingToDeleteCompleted() {
    }

    public void removeDragViewApp(Object object) {
    }

    public void restoreDragInfo(DragObject dragObject) {
    }

    public boolean supportsFlingToDelete() {
        return false;
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        // Only app and shortcut icons are passed on to the launcher. Other taps are ignored.
        if (tag instanceof ShortcutInfo) {
            mLauncher.onClick(v);
        }
    }

    public boolean onLongClick(View v) {
        return false;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus while renaming saves the name.
        if (v == mFolderName && !hasFocus && mIsEditingName) {
            doneEditingFolderName(true);
        }
    }
}
