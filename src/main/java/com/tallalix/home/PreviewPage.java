/*
 * Shows a fixed 3×3 grid of preview cards as one page inside a PreviewView parent, and lets the
 * user reorder cards by dragging them. During a drag the page tracks an empty slot and a target
 * slot. An alarm fires realTimeReorder to slide cards from the target toward the empty slot, and
 * onDrop then puts the dragged view into the slot left empty. When a drag crosses pages, a full
 * page sets aside its first or last child (mFirstChild/mLastChild) so the incoming card fits. The
 * parent then passes that child to the neighbouring page, or it is re-added on drag exit.
 * arrangeChildren turns child order into cell coordinates, so the index a view is inserted at
 * decides where it shows.
 */
package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tallalix.freemelite.R;

/**
 * A CellLayout subclass whose cell positions come from child order (see arrangeChildren) rather
 * than from free placement.
 */
public class PreviewPage extends CellLayout {
    private final static String TAG = "PreviewPage";
    private final static boolean DEBUG = false;
    private final static boolean DEBUG_DRAG = true;
    private final static boolean DEBUG_ENABLE = true;
    private DragController mDragController;

    //add parent padding params.
    private int mNewPaddingTop = 0;
    /**
     * Extra insets from dimension resources, added on top of the view's own padding wherever cell
     * positions or the remaining space are computed: cellToCenterPoint, measureChild, setupLp and
     * onMeasure.
     */
    private int mNewPaddingBottom = 0;
    private int mNewPaddingLeft = 0;
    private int mNewPaddingRight = 0;

    //For drag reorder
    protected int[] mTargetCell = new int[2];
    /**
     * Last target cell for which a reorder was scheduled; onDragOver compares against it so the
     * alarm is only re-armed when the hovered cell changes. A value of -1,-1 means none.
     */
    protected int[] mPreviousTargetCell = new int[2];
    /**
     * Grid slot that currently holds no card. realTimeReorder moves it in place to the last slot
     * it vacated, and onDrop drops the dragged view into it.
     */
    protected int[] mEmptyCell = new int[2];
    /**
     * Duration in milliseconds of each card's slide during a reorder.
     */
    private static final int REORDER_ANIMATION_DURATION = 230;
    /**
     * Reused buffer for the drag view's visual center in onDrop, so no array is allocated per
     * drop.
     */
    private float[] mDragViewVisualCenter = new float[2];
    /**
     * Delays the reorder until the pointer has stayed over one cell for 100 ms (see onDragOver).
     */
    protected Alarm mReorderAlarm = new Alarm();

    // Children temporarily taken out of this page while dragging
    private View mFirstChild;
    /**
     * Card removed by saveLastChild to free a slot on a full page; it is either handed to the next
     * page or appended back by addLastHiddenChild, and each path clears it.
     */
    private View mLastChild;
    /**
     * Trailing virtual card held by saveAndRemoveLastVirtualCard until restoreLastVirtualCard puts
     * it back; canBeEntered also checks it.
     */
    private View mLastVirtualCard;

    /**
     * Supplies workspace measurements for setCardDimension and the drag layer used to animate a
     * drop; onDrop needs it set.
     */
    protected Launcher mLauncher;

    public PreviewPage(Context context, AttributeSet attrs) {
        // Uses a default style of 0.
        this(context, attrs, 0);
    }

    public PreviewPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears the will-not-draw flag, so the view's own onDraw is invoked.
        setWillNotDraw(false);
        setAlwaysDrawnWithCacheEnabled(false);
        clearEmptyCells();
        clearTargetCells();

        // The context is cast to Activity, so building this view with a non-Activity context
        // throws ClassCastException. Half of the status bar height goes on top and half on bottom;
        // for example, 48 px gives 24 px each.
        int statusHeight = Launcher.getRealStatusBarHeight((android.app.Activity) context);
        setPadding(0, statusHeight / 2, 0, statusHeight / 2);

        final Resources res = context.getResources();
        mOriginalCellWidth = (int) res.getDimension(R.dimen.preview_card_width);
        mOriginalCellHeight = (int) res.getDimension(R.dimen.preview_card_height);
        mMaxGap = res.getDimensionPixelSize(R.dimen.preview_card_max_gap);
        // A gap of -1, together with a non-positive mOriginalHeightGap, makes onMeasure derive the
        // gaps from the leftover space.
        mOriginalWidthGap = -1;

        // The grid is fixed at 3×3, so a page holds at most 9 cards, and the occupancy array is
        // reallocated to match.
        mCellCountX = 3;
        mCellCountY = 3;
        mOccupied = new boolean[mCellCountX][mCellCountY];

        mNewPaddingTop = (int) res.getDimension(R.dimen.preview_view_padding_top);
        mNewPaddingBottom = (int) res.getDimension(R.dimen.preview_view_padding_bottom);
        mNewPaddingLeft = (int) res.getDimension(R.dimen.preview_view_padding_left);
        mNewPaddingRight = (int) res.getDimension(R.dimen.preview_view_padding_right);
    }

    /**
     * Takes the last child out only when the page is full (9 children), freeing one slot for an
     * incoming card. It overwrites any earlier mLastChild reference and returns whether a child
     * was removed.
     */
    private boolean saveLastChild() {
        boolean ret = false;
        if (getChildCount() == mCellCountX * mCellCountY) {
            mLastChild = getChildAt(getChildCount() - 1);
            Log.d(TAG, "saveLastChild -- mLastChild = " + mLastChild + "/ index= " + this.getIndex());
            removeView(mLastChild);
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Runs only while no cell size has been set. It sizes cards at 30% of the measured size of the
     * last workspace CellLayout; for example, 1080×1800 gives 324×540.
     */
    public void setCardDimension() {
        if (mCellWidth <= 0 || mCellHeight <= 0) {
            int cardWidth = 0;
            int cardHeight = 0;

            if (mLauncher != null) {
                int workspaceCount = mLauncher.getWorkspace().getChildCount();
                if (workspaceCount > 0) {
                    CellLayout cellLayout = (CellLayout) mLauncher.getWorkspace().getChildAt(workspaceCount - 1);
                    cardWidth = (int) (cellLayout.getMeasuredWidth() * 0.3f);
                    cardHeight = (int) (cellLayout.getMeasuredHeight() * 0.3);
                }
            }

            Log.d(TAG, "setCardDimension -- cardWidth = " + cardWidth + ", cardHeight = " + cardHeight);
            // When there is no launcher, the workspace is empty, or the layout is not yet measured
            // (sizes 0), this falls back to the resource card sizes.
            if (cardWidth > 0 && cardHeight > 0) {
                mCellWidth = cardWidth;
                mOriginalCellWidth = cardWidth;
                mCellHeight = cardHeight;
                mOriginalCellHeight = cardHeight;
            } else {
                mCellWidth = mOriginalCellWidth;
                mCellHeight = mOriginalCellHeight;
            }
        }
    }

    /**
     * Moves a card from the next page into this page's bottom-right slot. The first child is set
     * aside first, then the card is inserted (the insert index clamps to the child count), the
     * cells are renumbered, and the set-aside child goes to the previous page through the parent.
     * It returns false only for a null child.
     */
    public boolean addFirstChildFromNextPageToLast(View child) {
        boolean ret = true;
        Log.d(TAG, "addFirstChildFromNextPageToLast -2- child = " + child + "/ index= " + this.getIndex());

        if (child == null) {
            Log.e(TAG, "addFirstChildFromNextPageToLast -- child = null, return");
            ret = false;
        } else {
            saveFirstChild(true);
            insertInScreen(child, mCellCountX - 1, mCellCountY - 1, 1, 1, true);
            arrangeChildren();

            Log.d(TAG, "addFirstChildFromNextPageToLast -- updateDatabases");
            addFirstChildToPreviousScreen();
        }

        return ret;
    }

    /**
     * Hands the saved first child to the parent, which places it on the previous page. Clearing
     * the field afterwards stops addFirstHiddenChild from adding it back here as well.
     */
    public void addFirstChildToPreviousScreen() {
        Log.d(TAG, "addFirstChildToPreviousScreen -2- mFirstChild = " + mFirstChild + "/ index= " + this.getIndex());
        if (mFirstChild != null) {
            ((PreviewView) getParent()).addFirstChildToPreviousScreen(this, mFirstChild);
            mFirstChild = null;
        }
    }

    /**
     * Puts the saved first child back at index 0 with its own layout params. Index 0 makes it
     * become cell (0,0) again on the next arrangeChildren.
     */
    public void addFirstHiddenChild() {
        Log.d(TAG, "addFirstHiddenChild -1- mFirstChild =" + mFirstChild + "/ index= " + this.getIndex());
        Log.d(TAG, "addFirstHiddenChild -- getChildCount() =" + getChildCount());
        if (mFirstChild != null) {
            addViewToCellLayout(mFirstChild, 0, -1, (LayoutParams) mFirstChild.getLayoutParams(), true);
            mFirstChild = null;
        }
    }

    /**
     * Mirror of addFirstChildFromNextPageToLast. It sets aside the last child (only when the page
     * is full), inserts the card at (0,0), which is child index 0, renumbers the cells, and pushes
     * the saved last child to the next page. It returns true for any non-null child.
     */
    public boolean addLastChildFromPreviousPageToFirst(View child) {
        boolean ret = false;
        Log.d(TAG, "addLastChildFromPreviousPageToFirst -2- child = " + child + "/ index= " + this.getIndex());
        if (child == null) {
            Log.e(TAG, "addLastChildFromPreviousPageToFirst -- child = null, return");
        } else {
            saveLastChild();
            insertInScreen(child, 0, 0, 1, 1, true);
            arrangeChildren();

            Log.d(TAG, "addLastChildFromPreviousPageToFirst -- updateDatabases");
            addLastChildToNextScreen();

            ret = true;
        }

        return ret;
    }

    /**
     * Hands the saved last child to the parent for the next page, then clears the field so
     * addLastHiddenChild won't also re-add it.
     */
    public void addLastChildToNextScreen() {
        Log.d(TAG, "addLastChildToNextScreen -2- mLastChild = " + mLastChild + "/ index= " + this.getIndex());
        if (mLastChild != null) {
            ((PreviewView) getParent()).addLastChildToNextScreen(this, mLastChild);
            mLastChild = null;
        }
    }

    public void addLastHiddenChild() {
        Log.d(TAG, "addLastHiddenChild -- this = " + this + "/ index= " + this.getIndex());
        Log.d(TAG, "addLastHiddenChild -- mLastChild =" + mLastChild);
        Log.d(TAG, "addLastHiddenChild -- getChildCount() =" + getChildCount());
        if (mLastChild != null) {
            // Appending at index getChildCount puts the saved card back in the final position in
            // reading order.
            addViewToCellLayout(mLastChild, getChildCount(), -1, (LayoutParams) mLastChild.getLayoutParams(), true);
            mLastChild = null;
        }
    }

    /**
     * Inserts at child index 0. With animation, the card starts fully transparent so it isn't seen
     * at its final spot before the slide begins. arrangeChildren then runs only when the animation
     * ends or is cancelled.
     */
    public boolean addViewToFirstPosWithAnim(View child, boolean animate) {
        insertInScreen(child, 0, 0, 1, 1, true);

        if (animate) {
            child.setAlpha(0.0f);
            animateAddView((PreviewCard) child, false);
        } else {
            arrangeChildren();
        }

        return true;
    }

    /**
     * Inserts at the bottom-right slot, which clamps to the end of the child list. It is otherwise
     * the same as addViewToFirstPosWithAnim, but it slides the card in from the opposite offset.
     */
    public boolean addViewToLastPosWithAnim(View child, boolean animate) {
        insertInScreen(child, mCellCountX - 1, mCellCountY - 1, 1, 1, true);

        if (animate) {
            child.setAlpha(0.0f);
            animateAddView((PreviewCard) child, true);
        } else {
            arrangeChildren();
        }

        return true;
    }

    /**
     * Slides a newly inserted card in from a start offset over 250 ms. The update listener blends
     * the start offset and zero using the weights a and b it is given, and blends alpha from 0.8
     * to 1.0 the same way. Both end and cancel reset the translation and alpha and renumber the
     * cells, so the grid stays consistent even if the animation is interrupted.
     */
    public void animateAddView(final PreviewCard child, boolean isLastPos) {
        Log.d(TAG, "animateAddView,child = " + child + "/ isLastPos = " + isLastPos);

        // The start offset is one cell plus one gap sideways and (mCellCountY - 1) rows
        // vertically. For a last-slot card with 300 px cells, 20 px gaps and 3 rows, that is +320
        // px in x and -2×(cellHeight + gap) in y; the first-slot case flips both signs.
        final float oldTranslationX = isLastPos ? (mCellWidth + mWidthGap) : -(mCellWidth + mWidthGap);
        final float oldTranslationY = isLastPos ? -(mCellHeight + mHeightGap) * (mCellCountY - 1) : (mCellHeight + mHeightGap) * (mCellCountY - 1);

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(250);
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                child.setTranslationX(oldTranslationX);
                child.setTranslationY(oldTranslationY);
                child.setAlpha(0.8f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                child.setTranslationX(0f);
                child.setTranslationY(0f);
                child.setAlpha(1.0f);
                arrangeChildren();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                child.setTranslationX(0f);
                child.setTranslationY(0f);
                child.setAlpha(1.0f);
                arrangeChildren();
            }
        });

        va.addUpdateListener(new LauncherAnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(float a, float b) {
                child.setTranslationX(a * oldTranslationX + b * 0f);
                child.setTranslationY(a * oldTranslationY + b * 0f);
                child.setAlpha(a * 0.8f + b * 1.0f);
            }
        });

        va.start();
    }

    /**
     * Derives every child's cell from its index in row-major order: index i becomes (i % 3, i /
     * 3), so index 4 is (1,1) and index 7 is (1,2). The result is written both to the layout
     * params and to the ItemInfo tag, so every child's tag must be an ItemInfo.
     */
    public void arrangeChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            Log.d(TAG, "arrangeChildren.i = " + i);
            Log.d(TAG, "arrangeChildren, v.getVisibility() = " + v.getVisibility());
            Log.d(TAG, "arrangeChildren. v.getAlpha() = " + v.getAlpha());
            Log.d(TAG, "arrangeChildren.lp.cellX = " + lp.cellX + "/ lp.cellY = " + lp.cellY);
            lp.cellX = i % mCellCountX;
            lp.cellY = i / mCellCountX;

            ItemInfo info = (ItemInfo) v.getTag();
            info.cellX = lp.cellX;
            info.cellY = lp.cellY;
        }

        requestLayout();
    }

    /**
     * Refuses entry only when the page is empty, holds a set-aside trailing virtual card, and has
     * no saved first or last child.
     */
    public boolean canBeEntered() {
        boolean ret = true;
        if (getChildCount() == 0 && mLastVirtualCard != null && mLastChild == null && mFirstChild == null) {
            ret = false;
            Log.w(TAG, "canBeEntered, zz -- can not enter, return false! ");
        }

        return ret;
    }

    @Override
    public void cellToCenterPoint(int cellX, int cellY, int[] result) {
        // The cell origin includes both the view padding and the extra inset. For example, with
        // left 40, cell width 300 and gap 20, cell 1's x center is 40 + 320 + 150 = 510.
        int left = getPaddingLeft() + mNewPaddingLeft;
        int top = getPaddingTop() + mNewPaddingTop;
        result[0] = left + cellX * (mCellWidth + mWidthGap) + (mCellWidth / 2);
        result[1] = top + cellY * (mCellHeight + mHeightGap) + (mCellHeight / 2);
    }

    public boolean currentIsFromDragLayout() {
        // Answers come from the parent PreviewView, so this page must be attached to one.
        PreviewView parent = (PreviewView) getParent();
        parent.currentIsFromDragLayout(this);
        return parent.currentIsFromDragLayout(this);
    }

    public boolean currentIsLastScreen() {
        PreviewView parent = (PreviewView) getParent();
        parent.currentIsLastScreen();
        return parent.currentIsLastScreen();
    }

    /**
     * Shifts the touch point by the grab offset to get the drag view's top-left, then by half the
     * drag region to get its center. For example, x = 500, xOffset = 40 and a region width of 200
     * give 460 + 100 = 560. A non-null recycle array is filled and returned in place of a new one.
     */
    public float[] getDragViewVisualCenter(int x, int y, int xOffset, int yOffset,
                                           DragView dragView, float[] recycle) {
        // Visual top and left of the drag view
        int left = x - xOffset;
        int top = y - yOffset;

        // In order to find the visual center, we shift by half the dragRect
        final Rect dragRegion = dragView.getDragRegion();
        left += dragRegion.width() / 2;
        top += dragRegion.height() / 2;

        float[] res;
        if (recycle == null) {
            res = new float[2];
        } else {
            res = recycle;
        }
        res[0] = left;
        res[1] = top;
        return res;
    }

    /*
        *get the page index of this current page
        */
    public int getIndex() {
        // Position of this page among the parent's children. It needs a PreviewView parent, and
        // the log calls in most methods rely on that.
        PreviewView parent = (PreviewView) getParent();
        return parent.indexOfChild(this);
    }

    /**
     * Reuses the child's layout params when present, otherwise creates new ones. When inserting
     * into a non-empty page, the child index is the row-major cell number, clamped to the child
     * count so no gaps appear; for example, (2,2) on a page with 5 children gives 8, clamped to 5.
     * An empty page, or insert set to false, uses index 0 or -1.
     */
    public void insertInScreen(View child, int cellX, int cellY, int spanX, int spanY, boolean insert) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(cellX, cellY, spanX, spanY);
        } else {
            lp.cellX = cellX;
            lp.cellY = cellY;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        }

        int targetIndex = 0;
        if (insert && getChildCount() > 0) {
            targetIndex = cellX + cellY * mCellCountX;
            if (targetIndex >= getChildCount()) {
                targetIndex = getChildCount();
            }
        }

        if (!addViewToCellLayout(child, insert?targetIndex:-1, 0, lp, true)) {
            Log.w(TAG, "insertInScreen Failed to add to item at (" + lp.cellX + "," + lp.cellY + ") to PreviewPage");
        }
    }

    /**
     * True at exactly 9 children; saveLastChild and saveFirstChild use the same count to decide
     * whether to free a slot.
     */
    public boolean isFull() {
        return getChildCount() == mCellCountX * mCellCountY;
    }

    @Override
    public boolean isNull() {
        // A page counts as null when it has no cards.
        return getChildCount() == 0;
    }

    @Override
    public void measureChild(View child) {
        final int cellWidth = mCellWidth;
        final int cellHeight = mCellHeight;
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        lp.setup(cellWidth, cellHeight, mWidthGap, mHeightGap,
                getPaddingLeft() + mNewPaddingLeft, getPaddingTop() + mNewPaddingTop);
        child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
    }

    /**
     * Resets the target, previous-target and empty cells to -1. If the drag arrives from a
     * neighbouring page rather than starting here, the page frees a slot: it saves the first child
     * when entering from the previous page, otherwise the last. initEmptyCell then finds the first
     * free slot in reading order, which becomes the reorder origin.
     */
    public void onDragEnter(DropTarget.DragObject d, boolean fromPreviousPage, boolean isFirstEnter) {
        Log.d(TAG, "onDragEnter -- fromPrevious = " + fromPreviousPage
                + "/ isFirstEnter = " + isFirstEnter + "/ index= " + this.getIndex());
        super.onDragEnter(d);
        clearCellParams();

        if (!isFirstEnter) {
            if (fromPreviousPage) {
                saveFirstChild(true);
            } else {
                saveLastChild();
            }
        }

        initEmptyCell();
        Log.d(TAG, "onDragEnter, mFirstChild = " + mFirstChild + "/ mLastChild = " + mLastChild);
        Log.d(TAG, "onDragEnter, mEmptyCell[0] = " + mEmptyCell[0] + "/ mEmptyCell[1] = " + mEmptyCell[1]);
    }

    @Override
    public void onDragExit(DropTarget.DragObject d) {
        Log.d(TAG, "onDragExit -- this = " + this + "/ index= " + this.getIndex());
        super.onDragExit(d);
        mReorderAlarm.cancelAlarm();

        addFirstHiddenChild();
        addLastHiddenChild();

        arrangeChildren();
    }

    @Override
    public void onDragOver(DropTarget.DragObject d) {
        float[] r = getDragViewVisualCenter(d.x, d.y, d.xOffset, d.yOffset, d.dragView, null);
        mTargetCell = findNearestArea((int) r[0], (int) r[1], 1, 1, mTargetCell);
        Log.d(TAG, "onDragOver -- mTargetCell[0] =" + mTargetCell[0] + ", mTargetCell[1] =" + mTargetCell[1]);
        // Schedule a reorder when the target cell changes
        if (mTargetCell[0] != mPreviousTargetCell[0] || mTargetCell[1] != mPreviousTargetCell[1]
                ) {
            mReorderAlarm.cancelAlarm();
            mReorderAlarm.setOnAlarmListener(mReorderAlarmListener);
            mReorderAlarm.setAlarm(100);

            mPreviousTargetCell[0] = mTargetCell[0];
            mPreviousTargetCell[1] = mTargetCell[1];
        }
    }

    @Override
    public void onDrop(DropTarget.DragObject d, CellInfo cellInfo) {
        if (cellInfo != null) {
            final View cell = cellInfo.cell;
            ItemInfo dragInfo = (ItemInfo) d.dragInfo;

            mReorderAlarm.cancelAlarm();

            mDragViewVisualCenter = getDragViewVisualCenter(d.x, d.y, d.xOffset, d.yOffset, d.dragView, mDragViewVisualCenter);

            mTargetCell = findNearestArea((int) mDragViewVisualCenter[0], (int) mDragViewVisualCenter[1], 1, 1, mTargetCell);
            Log.d(TAG, "onDrop, begin -- mTargetCell[0] = " + mTargetCell[0] + "/ mTargetCell[1] = " + mTargetCell[1]);
            Log.d(TAG, "onDrop, mEmptyCell[0] = " + mEmptyCell[0] + "/ mEmptyCell[1] = " + mEmptyCell[1]);

            //normal swap
            if (mTargetCell[0] >= 0 && mTargetCell[1] >= 0) {
                LayoutParams lp = (LayoutParams) cell.getLayoutParams();
                lp.cellX = mEmptyCell[0];
                lp.cellY = mEmptyCell[1];

                // The item id is narrowed to int for addViewToCellLayout.
                final int id = (int) dragInfo.id;
                final int index = lp.cellY * getCellCountX() + lp.cellX;
                Runnable resetAlphaRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (cell != null) {
                            cell.setVisibility(View.VISIBLE);
                        }
                    }
                };

                addViewToCellLayout(cell, index, id, lp, true);
                cell.setVisibility(View.INVISIBLE);

                if (d.dragView.hasDrawn()) {
                    mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, cell,
                            300, resetAlphaRunnable, null);
                } else {
                    d.deferDragViewCleanupPostAnimation = false;
                    cell.setVisibility(View.VISIBLE);
                }

                // Passes the drop's cell index to the parent for the page-level update.
                swapScreen(index);
            }
        }

        arrangeChildren();
        addFirstChildToPreviousScreen();
        addLastChildToNextScreen();

        Log.d(TAG, "onDrop, end ");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places each child at the x and y computed in measureChild; children marked GONE get no
        // layout.
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childLeft = lp.x;
                int childTop = lp.y;
                child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidthGapCount = mCellCountX - 1;
        int maxHeightGapCount = mCellCountY - 1;

        if (mOriginalWidthGap <= 0 && mOriginalHeightGap <= 0) {
            // The gap is not assigned, calculate
            final int hPadding = getPaddingLeft() + getPaddingRight() + mNewPaddingLeft + mNewPaddingRight;
            final int vPadding = getPaddingTop() + getPaddingBottom() + mNewPaddingTop + mNewPaddingBottom;

            final int remainWidthSpecSize = widthSpecSize - hPadding - mCellCountX * mOriginalCellWidth;
            final int remainHeightSpecSize = heightSpecSize - vPadding - mCellCountY * mOriginalCellHeight;

            // max widthGap shall not be set to a large value which makes the left and right padding too small
            mWidthGap = Math.min(mMaxGap, maxWidthGapCount > 0 ? remainWidthSpecSize / maxWidthGapCount : 0);
            mHeightGap = Math.min(mMaxGap, maxHeightGapCount > 0 ? remainHeightSpecSize / maxHeightGapCount : 0);
        } else if (mOriginalCellWidth <= 0 && mOriginalCellHeight <= 0) {
            // The cardWidth/Height is not assigned, calculate
            final int hPadding = getPaddingLeft() + getPaddingRight() + mNewPaddingLeft + mNewPaddingRight;
            final int vPadding = getPaddingTop() + getPaddingBottom() + mNewPaddingTop + mNewPaddingBottom;
            int remainWidthSpecSize = widthSpecSize - hPadding - mOriginalWidthGap * maxWidthGapCount;
            int remainHeightSpecSize = heightSpecSize - vPadding - mOriginalHeightGap * maxHeightGapCount;

            mCellWidth = remainWidthSpecSize / mCellCountX;
            mCellHeight = remainHeightSpecSize / mCellCountY;
        }

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child);
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * Delegates to the parent, which knows the page order.
     */
    public boolean pageIsAtLast() {
        PreviewView parent = (PreviewView) getParent();
        parent.pageIsAtLast(this);
        return parent.pageIsAtLast(this);
    }

    /**
     * Compares cells in reading order, row first and then column, so (0,2) comes after (2,1).
     */
    boolean readingOrderGreaterThan(int[] v1, int[] v2) {
        if (v1[1] > v2[1] || (v1[1] == v2[1] && v1[0] > v2[0])) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slides every card between the empty and target slots one step toward the empty slot, in
     * reading order. Each successful move shifts empty to the slot just vacated, so when it
     * finishes, empty equals target; the array passed in is changed in place. For example, empty
     * (0,0) and target (2,0) move (1,0) to (0,0) and (2,0) to (1,0). Start delays stagger as 0,
     * 30, 57, 81, 102 ms, because the float step shrinks by 10% and the int sum truncates.
     */
    protected void realTimeReorder(int[] empty, int[] target) {
        boolean wrap;
        int startX;
        int endX;
        int startY;
        int delay = 0;
        float delayAmount = 30;
        if (readingOrderGreaterThan(target, empty)) {
            // When empty sits in the last column, the scan starts at the next row, column 0.
            wrap = empty[0] >= mCellCountX - 1;
            startY = wrap ? empty[1] + 1 : empty[1];
            for (int y = startY; y <= target[1]; y++) {
                startX = y == empty[1] ? empty[0] + 1 : 0;
                endX = y < target[1] ? mCellCountX - 1 : target[0];
                for (int x = startX; x <= endX; x++) {
                    View view = getChildAt(x, y);
                    // empty advances only when animateChildToPosition reports that it moved a
                    // view; a slot with no view (getChildAt returning null) leaves empty where it
                    // is.
                    if (animateChildToPosition(view, empty[0], empty[1], REORDER_ANIMATION_DURATION, delay, true, true)) {
                        empty[0] = x;
                        empty[1] = y;
                        delay += delayAmount;
                        delayAmount *= 0.9;
                    }
                }
            }
        } else {
            // The backward case mirrors the forward one: from column 0, the scan starts at the
            // last column of the previous row.
            wrap = empty[0] == 0;
            startY = wrap ? empty[1] - 1 : empty[1];
            for (int y = startY; y >= target[1]; y--) {
                startX = y == empty[1] ? empty[0] - 1 : mCellCountX - 1;
                endX = y > target[1] ? 0 : target[0];
                for (int x = startX; x >= endX; x--) {
                    View view = getChildAt(x, y);
                    if (animateChildToPosition(view, empty[0], empty[1], REORDER_ANIMATION_DURATION, delay, true, true)) {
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
     * Removes the card and closes the gap it leaves. realTimeReorder runs from the card's old cell
     * to the bottom-right slot, so each later card moves one slot earlier. Its tag must be an
     * ItemInfo, and a cell of -1 skips the shift. It returns false when the card isn't on this
     * page.
     */
    public boolean removeCard(PreviewCard v) {
        boolean ret;
        int index = indexOfChild(v);
        if (index >= 0) {
            removeView(v);
            ItemInfo info = (ItemInfo) v.getTag();
            int[] src = new int[2];
            int[] targetOffset = new int[2];
            src[0] = info.cellX;
            src[1] = info.cellY;

            if (src[0] != -1 && src[1] != -1) {
                targetOffset[0] = mCellCountX - 1;
                targetOffset[1] = mCellCountY - 1;
                realTimeReorder(src, targetOffset);
            }

            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    public View removeFirstChild() {
        // Returns null for an empty page; otherwise it detaches child 0 and returns it to the
        // caller.
        if (getChildCount() <= 0) {
            return null;
        }

        View v = getChildAt(0);
        removeView(v);
        return v;
    }

    /**
     * Makes a dragged cell visible again and reinserts it at its recorded cell, then renumbers the
     * cells so the grid stays gap-free.
     */
    public void restoreDragView(CellInfo cellInfo) {
        View cell = cellInfo.cell;
        cell.setVisibility(VISIBLE);

        insertInScreen(cell, cellInfo.cellX, cellInfo.cellY, cellInfo.spanX, cellInfo.spanY, true);
        arrangeChildren();
    }

    /**
     * Appends the saved virtual card after the current cards; for example, with 5 children it
     * becomes (2,1). Its tag is updated to match, and the field is cleared.
     */
    public void restoreLastVirtualCard() {
        if (mLastVirtualCard != null) {
            int childCount = getChildCount();
            ItemInfo info = (ItemInfo) mLastVirtualCard.getTag();
            info.cellX = childCount % mCellCountX;
            info.cellY = childCount / mCellCountX;
            insertInScreen(mLastVirtualCard, info.cellX, info.cellY, 1, 1, true);
            arrangeChildren();
            mLastVirtualCard = null;
        }
    }

    /**
     * Takes out the trailing card only when it is a virtual PreviewCard. Otherwise it returns null
     * and removes nothing.
     */
    public View saveAndRemoveLastVirtualCard() {
        int count = getChildCount();
        if (count <= 0) {
            return null;
        }

        View child = getChildAt(count - 1);
        Log.d(TAG, "saveAndRemoveLastVirtualCard -- child = " + child);
        if (child != null && child instanceof PreviewCard && ((PreviewCard) child).isVirtual()) {
            mLastVirtualCard = child;
        } else {
            return null;
        }

        removeView(mLastVirtualCard);
        return mLastVirtualCard;
    }

    /**
     * Returns null on an empty page. With flag set, it also returns null unless the page is full,
     * or is the last page and the current drag isn't from the drag layout (&& binds tighter than
     * ||); for example, 5 cards on a page that isn't last gives null. With flag clear, any
     * non-empty page gives up its first child.
     */
    public View saveFirstChild(boolean flag) {
        int childCount = getChildCount();

        if (childCount <= 0 || flag && childCount != mCellCountX * mCellCountY
                && (!pageIsAtLast() || currentIsFromDragLayout()))
            return null;

        mFirstChild = getChildAt(0);
        Log.d(TAG, "saveFirstChild -0- this = " + this + "/ index= " + this.getIndex());
        Log.d(TAG, "saveFirstChild -0- mFirstChild = " + mFirstChild);
        removeView(mFirstChild);
        return mFirstChild;
    }

    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    public void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    @Override
    public void setupLp(LayoutParams lp) {
        final int cellWidth = mCellWidth;
        final int cellHeight = mCellHeight;
        final int widthGap = mWidthGap;
        final int heightGap = mHeightGap;

        final int left = getPaddingLeft() + mNewPaddingLeft;
        final int right = getPaddingTop() + mNewPaddingTop;
        lp.setup(cellWidth, cellHeight, widthGap, heightGap, left, right);
    }

    public void swapScreen(int pageIndex) {
        // Delegates the swap to the parent with the dropped cell's index.
        PreviewView parent = (PreviewView) getParent();
        parent.swapScreen(pageIndex);
    }

    /**
     * -1 marks no empty slot; initEmptyCell leaves this value in place on a full page.
     */
    private void clearEmptyCells() {
        mEmptyCell[0] = -1;
        mEmptyCell[1] = -1;
    }

    private void clearPreviousTargetCells() {
        mPreviousTargetCell[0] = -1;
        mPreviousTargetCell[1] = -1;
    }

    private void clearTargetCells() {
        mTargetCell[0] = -1;
        mTargetCell[1] = -1;
    }

    private void clearCellParams() {
        clearEmptyCells();
        clearTargetCells();
        clearPreviousTargetCells();
    }

    /**
     * Scans rows, then columns, for the first slot with no child view. The flag stops the outer
     * loop once the inner break has found one.
     */
    private void initEmptyCell() {
        boolean outter = false;
        for (int i = 0; i < mCellCountY; i++) {
            for (int j = 0; j < mCellCountX; j++) {

                if (getChildAt(j, i) == null) {
                    mEmptyCell[0] = j;
                    mEmptyCell[1] = i;
                    outter = true;
                    Log.d(TAG, "initEmptyCell, j = " + j + "/ i = " + i);
                    Log.d(TAG, "initEmptyCell, mEmptyCell[0] = " + mEmptyCell[0] + "/ mEmptyCell[1] = " + mEmptyCell[1]);
                    break;
                }
            }

            if (outter) {
                break;
            }
        }
    }

    /**
     * Runs the reorder on the live fields, so mEmptyCell ends up at mTargetCell, where onDrop
     * expects the free slot to be.
     */
    public OnAlarmListener mReorderAlarmListener = new OnAlarmListener() {
        public void onAlarm(Alarm alarm) {
            realTimeReorder(mEmptyCell, mTargetCell);
        }
    };
}
