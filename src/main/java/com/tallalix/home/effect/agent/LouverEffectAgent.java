/*
 * Tilts the icons and widgets on visible workspace pages around their vertical axis by an angle
 * estimated from scroll speed, and shifts them sideways while the pager is dragged past its first
 * or last page. applyWorkspaceEffect calls applyLouverEffect, which runs three steps in order:
 * caculateParams estimates a speed angle, resetDegreeWhenNeed replaces it with an overscroll angle
 * at the ends, and applayLouverParamsToChildren applies the angle to each page's children. The
 * angle, the previous scroll position, the drawing time and the last visible page range persist in
 * fields across frames, so each result depends on the previous call. Pages that leave the visible
 * range are reset to zero rotation and translation, and restoreParameters resets all pages.
 */
package com.tallalix.home.effect.agent;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tallalix.freemelite.R;
import com.tallalix.home.BaseFolderIcon;
import com.tallalix.home.BaseTextView;
import com.tallalix.home.CellLayout;
import com.tallalix.home.FolderIcon;
import com.tallalix.home.ItemInfo;
import com.tallalix.home.PagedView;
import com.tallalix.home.effect.EffectAgent;

public class LouverEffectAgent extends EffectAgent {
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_DEGREE = false;
    private static final boolean DEBUG_DRAW = false;
    static final int DEGREE_S = 180;
    private static final int DEGREE_STEP_WIDGET = 5;
    private static final int MAX_DEGREE = 80;
    private static final int MAX_DEGREE_ROTATE = 40;
    private static final int MAX_DELTAX_TIME = 300;
    private static final int MIN_DEGREE = 5;
    private static final float MIN_DEGREE_DRAW = 7.5f;
    private static final int MIN_DELTA_SCROLLX = 1;
    private static final float SMOOTH_PARM_OVER_SCROLL = 3.5f;
    private static final String TAG = "LouverEffectAgent";
    /**
     * Angle in degrees applied to the children this frame; isAnimation and applyLouverEffect also
     * read it after drawing.
     */
    private float mCurrentDegree;
    private long mCurrentDrawingTime = 0;
    private int mCurrentScrollX = 0;
    private int mDeltaX = 0;
    private boolean mIsEnd = false;
    private boolean mIsEventOn = false;
    private long mLastDrawintTime = 0;
    private int mLastScrollX = 0;
    /**
     * Reloaded from resources each time an item spanning more than one cell is rotated.
     */
    private int mMaxDegreeWiget = 23;
    /**
     * Smoothed angle from the previous computation; it feeds the running average on the next
     * frame.
     */
    private float mNewDegree;
    private float mOldDegree;
    /**
     * First and last page index transformed on the last call, or -1 before any call; used to find
     * pages that must be reset.
     */
    int mOldLeftScreen = -1;
    int mOldRightScreen = -1;
    private int mScrollDelta = 0;
    /**
     * Weight of the previous angle in the running average: at 4, a new sample contributes one
     * fifth.
     */
    private int mSmooth_parm = 4;

    // store the latest transformed pages
    int[] mTempVisiblePagesRange = new int[2];

    /**
     * Resets pages that dropped out of the visible range, records the new range, then tilts the
     * children of every visible page that is not private.
     */
    private void applayLouverParamsToChildren() {

        // first,should to get current VisiblePages
        mPagedView.getVisiblePages(mTempVisiblePagesRange);

        // recover the old rotated pages that are no longer visible
        if ((-1 != mOldLeftScreen && -1 != mOldRightScreen)
                && (mOldLeftScreen != mTempVisiblePagesRange[0] || mOldRightScreen != mTempVisiblePagesRange[1])) {
            // Only indices in the old range and outside the new one are reset: old 2..3 and new
            // 3..4 resets page 2 alone.
            for (int i = mOldLeftScreen; i <= mOldRightScreen; i++) {
                if (i < mTempVisiblePagesRange[0] || i > mTempVisiblePagesRange[1]) {
                    ViewGroup child = (ViewGroup) mPagedView.getPageAt(i);
                    if (child != null) {
                        resetRotate(child);
                    }
                }
            }
        }

        mOldLeftScreen = mTempVisiblePagesRange[0];
        mOldRightScreen = mTempVisiblePagesRange[1];

        // now, should to draw the visible pages
        int st = mTempVisiblePagesRange[0];
        int end = mTempVisiblePagesRange[1];

        // A range reported as -1 skips the tilt pass, though the range is still recorded above.
        if (st != -1 && end != -1) {
            for (int i = st; i <= end; i++) {
                ViewGroup child = (ViewGroup) mPagedView.getPageAt(i);
                if (child != null && child.getVisibility() == View.VISIBLE) {
                    boolean isPrivatePage = false;
                    if (child instanceof CellLayout) {
                        CellLayout cellLayout = (CellLayout) child;
                        if (cellLayout.isPrivatePage()) {
                            isPrivatePage = true;
                        }
                    }

                    // Private pages keep whatever transform they already have.
                    if (!isPrivatePage) {
                        doLouverEffect(child);
                    }
                }
            }
        }
    }

    /**
     * Turns scroll distance over wall-clock time into an angle capped at ±80, then blends it with
     * the previous angle.
     */
    private void caculateParams(int orientation) {
        // Any state other than the pager's reset state counts as an ongoing touch event.
        mIsEventOn = !mPagedView.isInResetState();
        mLastDrawintTime = mCurrentDrawingTime;
        mCurrentDrawingTime = System.currentTimeMillis();
        // On the first call both timestamps are equal, so the speed step below is skipped.
        if (0 == mLastDrawintTime) {
            mLastDrawintTime = mCurrentDrawingTime;
        }

        mLastScrollX = mCurrentScrollX;
        mCurrentScrollX = mPagedView.getScrollX();
        // A previous scroll of exactly 0 counts as no sample and gives a delta of zero, including
        // when the pager really was at 0.
        if (mLastScrollX == 0) {
            mLastScrollX = mCurrentScrollX;
        }

        mScrollDelta = Math.abs(mCurrentScrollX - mLastScrollX);
        // Equal timestamps would divide by zero; in that case the old mCurrentDegree goes straight
        // into the average.
        if (mLastDrawintTime != mCurrentDrawingTime) {
            if (mScrollDelta > MIN_DELTA_SCROLLX) {
                // For example, 6 px in 20 ms gives 600, which is clamped to 80; 3 px in 5000 ms
                // gives 1.2, which falls under 1.5 and becomes 0.
                mCurrentDegree = 2000f * (mCurrentScrollX - mLastScrollX)
                        / (float) (mCurrentDrawingTime - mLastDrawintTime);

                // ignore very low speeds
                if (Math.abs(mCurrentDegree) < 1.5f) {
                    mCurrentDegree = 0;
                }

                if (mCurrentDegree < -MAX_DEGREE) {
                    mCurrentDegree = -MAX_DEGREE;
                }
                if (mCurrentDegree > MAX_DEGREE) {
                    mCurrentDegree = MAX_DEGREE;
                }

                // While settling without a touch, a sample that points against the last smoothed
                // angle is dropped to 0, so the tilt does not flip.
                if (!mIsEventOn) {
                    if (!isSameDir(mCurrentDegree, mNewDegree)) {
                        mCurrentDegree = 0;
                    }
                }

                // If more than 300 ms passed between frames, the stale smoothed angle is dropped
                // before blending.
                if (Math.abs(mCurrentDrawingTime - mLastDrawintTime) > MAX_DELTAX_TIME) {
                    mNewDegree = 0;
                }

            } else {
                // A delta of 0 or 1 px: during a touch a 1 px step is still measured and 0 holds
                // the last angle; without a touch the weight returns to 4 and the sample is 0.
                if (mIsEventOn) {
                    if (mScrollDelta == MIN_DELTA_SCROLLX) {
                        mCurrentDegree = 2000f * (mCurrentScrollX - mLastScrollX)
                                / (float) (mCurrentDrawingTime - mLastDrawintTime);
                        if (Math.abs(mCurrentDegree) < 1.5f) {
                            mCurrentDegree = 0;
                        }
                        if (mCurrentDegree < -MAX_DEGREE) {
                            mCurrentDegree = -MAX_DEGREE;
                        }
                        if (mCurrentDegree > MAX_DEGREE) {
                            mCurrentDegree = MAX_DEGREE;
                        }

                    } else {
                        mCurrentDegree = mNewDegree;
                    }
                } else {
                    mSmooth_parm = 4;
                    mCurrentDegree = 0;
                }
            }
        }

        mOldDegree = mNewDegree;
        // For example, a previous angle of 40, a sample of 80 and weight 4 give (160 + 80) / 5 =
        // 48.
        mCurrentDegree = (mOldDegree * mSmooth_parm + mCurrentDegree) / (mSmooth_parm + 1);
        mNewDegree = mCurrentDegree;
    }

    /**
     * Centres the pivot of folder icons, shifts each visible child during overscroll, and sets its
     * Y rotation from the shared angle.
     */
    private void doLouverEffect(ViewGroup view) {
        int N = view.getChildCount();
        int j = 0;
        for (j = 0; j < N; j++) {
            View shortcutAndWidgetContainer = view.getChildAt(j);
            if (shortcutAndWidgetContainer != null
                    && shortcutAndWidgetContainer.getVisibility() == View.VISIBLE) {
                if (shortcutAndWidgetContainer instanceof BaseFolderIcon) {
                    shortcutAndWidgetContainer
                            .setPivotX(shortcutAndWidgetContainer.getMeasuredWidth() / 2f);
                    shortcutAndWidgetContainer
                            .setPivotY(shortcutAndWidgetContainer.getMeasuredHeight() / 2f);
                }
                // A computed shift of 0 leaves the previous translation in place; outside
                // overscroll only the end pages clear it.
                if (isOverScroll()) {
                    int overScrollX = getOverScrollX();
                    int translate = getTranslateWhenOverScroll(overScrollX,
                            getItemInfoFromView(shortcutAndWidgetContainer), true);
                    if (translate != 0) {
                        shortcutAndWidgetContainer.setTranslationX(translate);
                    }
                } else {
                    if (isFirstOrLastPage(view)) {
                        shortcutAndWidgetContainer.setTranslationX(0);
                    }
                }

                // Angles under 7.5 are snapped to 0 in the shared field, so later children and
                // later frames also see 0; without a touch the history is cleared too.
                if (Math.abs(mCurrentDegree) < MIN_DEGREE_DRAW) {
                    mCurrentDegree = 0;
                    if (!mIsEventOn) {
                        mOldDegree = 0;
                    }
                    shortcutAndWidgetContainer.setRotationY(0);
                } else {
                    // The angle is capped at ±40, then scaled and quantized by item width.
                    shortcutAndWidgetContainer
                            .setRotationY(smoothDegreeWithSpanX(getSpanX(shortcutAndWidgetContainer),
                                    resetDegreeWhenLarge(mCurrentDegree)));
                }
            }
        }
    }

    /**
     * True when both signs agree (zero counts as either), or when either magnitude is under 2 and
     * the pager is not at or past an end page.
     */
    private boolean isSameDir(float mCurrentDegree, float mNewDegree) {
        return ((mCurrentDegree >= 0 && mNewDegree >= 0) || (mCurrentDegree <= 0 && mNewDegree <= 0)
                || ((Math.abs(mCurrentDegree) < 2.0f
                || Math.abs(mNewDegree) < 2.0f) && !isScrollFirstOrLastScreen()));
    }

    /**
     * The order matters: the speed estimate, then the end-page override, then drawing. During fast
     * drawing a remaining angle above 5 is capped and another frame is requested.
     */
    public void applyLouverEffect(int orientation) {
        if (mPagedView == null) {
            Log.i(TAG, "applyEffect --> mPagedView is null ,just do nothing");
            return;
        }
        caculateParams(orientation);
        resetDegreeWhenNeed();
        applayLouverParamsToChildren();
        if (mPagedView.isFastDrawing()) {
            if (!isOverScroll() && Math.abs(mCurrentDegree) > MIN_DEGREE) {
                mCurrentDegree = resetDegreeWhenLarge(mCurrentDegree);
                mPagedView.invalidate();
            }
        }
    }

    @Override
    public void applyWorkspaceEffect(int effectToken) {
        // No tilt in seekbar mode or in the launcher preview.
        if (!mPagedView.isInSeekbarMode() && !(mPagedView.mLauncher.isInPreviewView())) {
            applyLouverEffect(effectToken);
        }
    }

    @Override
    protected void backUpParameters() {
        // Every page is reset right after the parent records its backup.
        super.backUpParameters();
        restoreParameters();
    }

    /**
     * Folder icons give their mInfo and text views give an ItemInfo tag; anything else gives null,
     * which results in no overscroll shift.
     */
    public ItemInfo getItemInfoFromView(View v) {
        ItemInfo ret = null;
        if (null == v) {
            return null;
        }
        if (v instanceof FolderIcon) {
            ret = ((FolderIcon) v).mInfo;
        } else if (v instanceof BaseTextView) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof ItemInfo) {
                ret = (ItemInfo) tag;
            }
        }
        return ret;
    }

    /**
     * Signed distance past the ends: with 5 pages of width 1000, pageX is 4000, so scrollX 4120
     * gives 120 and -80 gives -80. It returns 0 inside the range.
     */
    public int getOverScrollX() {
        int absParm = 0;
        if (isOverScroll()) {
            int scrollX = mPagedView.getScrollX();
            absParm = scrollX;
            int pageX = (mPagedView.getChildCount() - 1) * mPagedView.getWidth();
            if ((scrollX > 0 && scrollX < pageX) || scrollX <= 0) {
                absParm = scrollX;
            }
            if (scrollX > 0 && !(scrollX < pageX)) {
                absParm = scrollX - pageX;
            }
        }
        return absParm;
    }

    /**
     * Items without an ItemInfo tag count as one cell wide.
     */
    public int getSpanX(View view) {
        if (null == view) {
            return 1;
        }
        Object tag = view.getTag();
        if (tag != null && tag instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) tag;
            return info.spanX;
        }
        return 1;
    }

    /**
     * The shift grows linearly with the overscroll; the column is counted from the left for
     * negative overscroll and mirrored as 4 - spanX - cellX for positive.
     */
    public int getTranslateWhenOverScroll(int overScrollWidth, ItemInfo info,
                                          boolean isLeftOrTan) {
        int ret = 0;
        if (info == null || overScrollWidth == 0 || !isLeftOrTan) {
            return ret;
        }
        int spanX = info.spanX;
        int cellX = info.cellX;
        int spanGap = 15;
        int distance = 60;
        int minWidth = 60;
        if (overScrollWidth < 0) {
            // With overscroll -120 and spanX 1, cellX 0 gives (60 - 60) * -120 / 240 = 0, while
            // cellX 3 gives (240 - 60) * -120 / 240 = -90.
            int distOrigin = (cellX * 2 + 2) * 30;
            ret =
                    (int) ((distOrigin + (spanX - 1) * spanGap - distance) * overScrollWidth
                            / (minWidth * 4f));
        } else {
            // With overscroll 120, spanX 1 and cellX 0, newCellX is 3, giving 180 * 120 / 240 =
            // 90.
            int newCellX = 4 - spanX - cellX;
            int distOrigin = (newCellX * 2 + 2) * 30;
            ret =
                    (int) ((distOrigin + (spanX - 1) * spanGap - distance) * overScrollWidth
                            / (minWidth * 4f));
        }
        return ret;
    }

    @Override
    public boolean isAnimation() {
        // Reports animation while the angle exceeds 5 or the pager is not in its reset state.
        return Math.abs(mCurrentDegree) > MIN_DEGREE || !mPagedView.isInResetState();
    }

    public boolean isFirstOrLastPage(View view) {
        int index = mPagedView.indexOfChild(view);
        return index == 0 || mPagedView.getChildCount() - 1 == index;
    }

    public boolean isOverScroll() {
        int scrollX = mPagedView.getScrollX();
        // pageX is the scroll position of the last page; anything outside 0..pageX is overscroll.
        int pageX = (mPagedView.getChildCount() - 1) * mPagedView.getWidth();
        return scrollX < 0 || scrollX > pageX;
    }

    public boolean isScrollFirstOrLastScreen() {
        int scrollX = mPagedView.getScrollX();
        int pageX = (mPagedView.getChildCount() - 1) * mPagedView.getWidth();
        return (scrollX <= 0) || (scrollX >= pageX);
    }

    @Override
    public void recycle() {
        super.recycle();
        mScrollDelta = 0;
        mIsEventOn = false;
    }

    /**
     * Below 40 in magnitude the angle is truncated to an int (37.9 becomes 37); otherwise it
     * returns 40, signed like the mCurrentDegree field.
     */
    public int resetDegreeWhenLarge(float currentDegree) {
        int absParm = 0;
        if (Math.abs(currentDegree) < MAX_DEGREE_ROTATE) {
            absParm = (int) currentDegree;
        } else {
            absParm = mCurrentDegree < 0 ? -MAX_DEGREE_ROTATE : MAX_DEGREE_ROTATE;
        }
        return absParm;
    }

    /**
     * At or past either end, the angle becomes 360 times the overscroll distance over the page
     * width, blended with weight 3.5. For example, width 1000 and scrollX -50 give -18, and a
     * previous angle of 0 turns that into -18 / 4.5 = -4.
     */
    public void resetDegreeWhenNeed() {
        int scrollX = mPagedView.getScrollX();
        int pageX = (mPagedView.getChildCount() - 1) * mPagedView.getWidth();
        if (scrollX > 0 && scrollX < pageX) { // not at the first or last screen
            return;
        }
        if (scrollX > 0) { // overScroll
            // Beyond the last page, the distance is measured from pageX so that it starts at zero.
            scrollX = scrollX - pageX;
        }
        mDeltaX = scrollX;
        mCurrentDegree = 360f * mDeltaX / mPagedView.getWidth();
        mOldDegree = mNewDegree;
        mCurrentDegree = (mOldDegree * SMOOTH_PARM_OVER_SCROLL + mCurrentDegree)
                / (SMOOTH_PARM_OVER_SCROLL + 1);
        mNewDegree = mCurrentDegree;
    }

    /**
     * Clears the Y rotation and translation of every visible child; folder icons also get their
     * pivot re-centred.
     */
    public void resetRotate(ViewGroup child) {
        if (child != null) {
            int N = child.getChildCount();
            int j = 0;
            for (j = 0; j < N; j++) {
                View shortcutAndWidgetContainer = child.getChildAt(j);
                if (shortcutAndWidgetContainer != null
                        && shortcutAndWidgetContainer.getVisibility() == View.VISIBLE) {

                    if (shortcutAndWidgetContainer instanceof BaseFolderIcon) {
                        shortcutAndWidgetContainer.setPivotX(
                                shortcutAndWidgetContainer.getMeasuredWidth() / 2f);
                        shortcutAndWidgetContainer.setPivotY(
                                shortcutAndWidgetContainer.getMeasuredHeight() / 2f);
                    }
                    shortcutAndWidgetContainer.setTranslationX(0);
                    shortcutAndWidgetContainer.setRotationY(0);
                }
            }
        }
    }

    @Override
    protected void restoreParameters() {
        super.restoreParameters();
        // Every page is reset, not only the visible ones.
        int N = mPagedView.getChildCount();
        for (int i = 0; i < N; i++) {
            ViewGroup child = (ViewGroup) mPagedView.getPageAt(i);
            if (child != null) {
                resetRotate(child);
            }
        }
    }

    @Override
    public void setPagedView(PagedView pagedView) {
        super.setPagedView(pagedView);
        // Clears the children cache when the pager is attached.
        pagedView.clearChildrenCache();
    }

    /**
     * Quantizes the angle: above 30 to multiples of 3 (37.6 gives 36), above 15 to multiples of 2
     * (19.5 gives 18), otherwise it only truncates (12.8 gives 12).
     */
    public int smooth(float distance) {
        if (Math.abs(distance) > 30) {
            // The int cast binds before the division, so this is integer division that drops the
            // remainder.
            return (int) distance / 3 * 3;
        } else if (Math.abs(distance) > 15) {
            return (int) distance / 2 * 2;
        } else {
            return (int) distance;
        }
    }

    /**
     * One-cell items use the angle as is. Wider items scale it by (max - spanX * 5) / 40: with a
     * maximum of 23, spanX 2 and an angle of 40, that gives (23 - 10) * 40 / 40 = 13.
     */
    public int smoothDegreeWithSpanX(int spanX, float currentDegree) {
        if (1 == spanX) {
            return smooth(currentDegree);
        } else {
            mMaxDegreeWiget =
                    mPagedView.getResources().getInteger(R.integer.config_MaxDegreeWiget);
            return smooth((mMaxDegreeWiget - spanX * DEGREE_STEP_WIDGET) * currentDegree / MAX_DEGREE_ROTATE);
        }
    }

    /**
     * A null ItemInfo gives no rotation.
     */
    public int smoothDegreeWithSpanX(ItemInfo info, float currentDegree) {
        if (info == null) {
            return 0;
        } else {
            return smoothDegreeWithSpanX(info.spanX, currentDegree);
        }
    }
}
