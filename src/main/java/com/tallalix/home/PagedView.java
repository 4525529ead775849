package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.tallalix.freemelite.R;
import com.tallalix.home.effect.EffectController;
import com.tallalix.home.settings.Setting;

import java.util.ArrayList;

/**
 * Base for the concrete paged views; subclasses supply syncPageItems and may override the empty
 * hooks (scrollEnd, onUnhandledTap, enableLRHardwareType, setCanUpdateWallpaper, isPrivatePage and
 * others). changeState and resetFinalScrollForPageChange cast pages to BaseCellLayout, so pages
 * are expected to be of that type.
 */
public abstract class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener, DragScroller, PagePointView.CallBack {
    protected static final int ADJACENT_SCREEN_DROP_DURATION = 300;
    protected static final float ALPHA_QUANTIZE_LEVEL = 0.0001f;
    protected static final int BACKGROUND_FADE_OUT_DURATION = 350;
    /**
     * Tolerance used by the changeState update listener to snap blend weights to exact 0 or 1 near
     * either end of the transition.
     */
    protected static final float FLOAT_ZERO = 0.001f;
    protected static final int INVALID_POINTER = -1;
    protected static final float NANOTIME_DIV = 1.0E9f;
    protected static final int PAGE_SNAP_DEFAULT_DURATION = 350;
    protected static final float RETURN_TO_ORIGINAL_PAGE_THRESHOLD = 0.1f;
    protected static final float SIGNIFICANT_MOVE_THRESHOLD = 0.4f;
    /**
     * Values of mTouchState: REST is idle, SCROLLING follows the finger, PREV_PAGE and NEXT_PAGE
     * are set when a down lands in the margin beside the current page, and DRIFTING is treated
     * like SCROLLING when the finger lifts.
     */
    protected static final int TOUCH_STATE_DRIFTING = 4;
    protected static final int TOUCH_STATE_NEXT_PAGE = 3;
    protected static final int TOUCH_STATE_PREV_PAGE = 2;
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    protected static final float WORKSPACE_ROTATION = 12.5f;
    protected static final boolean DEBUG_EVENTS = false;
    protected static final int sScrollIndicatorFadeInDuration = 500;
    protected static final int sScrollIndicatorFadeOutDuration = 650;
    protected static final int sScrollIndicatorFlashDuration = 650;
    /**
     * Minimum total horizontal travel, in pixels, before a release can count as a fling; it is
     * static and every constructor overwrites it from a dimension resource, so all instances share
     * the last value read.
     */
    protected static int MIN_LENGTH_FOR_FLING = 25;
    /**
     * Direction hints passed to getScrollXForPageIndex: SHORTEST picks whichever looped copy of
     * the page is closer, LEFT and RIGHT force the search direction.
     */
    public static final int DIR_LEFT = 2;
    public static final int DIR_RIGHT = 3;
    public static final int DIR_SHORTEST = 1;
    /**
     * Also used as the "no snap pending" value of mNextPage.
     */
    public static final int INVALID_PAGE = -1;
    public static final int MAX_PAGE_NUM = 27;
    private static final boolean DEBUG = false;
    private static final boolean DEBUG_MEASURE = DEBUG & false;
    private static final boolean DEBUG_FRAME = DEBUG & false;
    private static final boolean DEBUG_FOCUS = DEBUG & false;
    private static final boolean DEBUG_SNAP = DEBUG & false;
    private static final boolean DEBUG_SCALE = DEBUG & false;
    private static final boolean DEBUG_DRAW = DEBUG & false;
    private static final String TAG = "PagedView";
    private static final boolean DEBUG_ENABLE = false;
    private static final boolean DEBUG_MORE_FINGER = false;
    private static final int MIN_FLING_VELOCITY = 600;
    private static final int MIN_SNAP_VELOCITY = 1500;
    private static final float OVERSCROLL_ACCELERATE_FACTOR = 2.0f;
    private static final float OVERSCROLL_DAMP_FACTOR = 0.14f;
    public AnimatorSet mAnimator;
    public Launcher mLauncher;
    public float mSpringLoadedShrinkFactor;
    /**
     * Current display state; every state other than NORMAL is drawn with shrunken pages and an
     * opaque page background.
     */
    public State mState = State.NORMAL;
    public int mPreviousPage = INVALID_PAGE;
    public Animator.AnimatorListener mChangeStateAnimationListener;
    /**
     * Offset caches sized to the child count, where -1 means "not computed yet"; getChildOffset
     * reads mChildOffsets when mLayoutScale is exactly 1 and mChildOffsetsWithLayoutScale
     * otherwise.
     */
    protected int[] mChildOffsets;
    protected int[] mChildRelativeOffsets;
    protected int[] mChildOffsetsWithLayoutScale;
    protected final ZoomInInterpolator mZoomInInterpolator = new ZoomInInterpolator();
    protected Drawable mBackground;
    protected Matrix mTempInverseMatrix = new Matrix();

    protected boolean mFirstLayout = true;
    /**
     * Target page of a snap that is still animating, or INVALID_PAGE; computeScrollHelper clears
     * it when the Scroller stops.
     */
    protected int mNextPage = INVALID_PAGE;
    /**
     * Scroll X at which the last page is centred, computed in onMeasure; the clamp for non-looped
     * scrolling and the wrap point for looped scrolling.
     */
    protected int mMaxScrollX;
    protected int mPageSpacingInMiniMode;
    protected float mDensity;
    /**
     * Minimum absolute horizontal velocity, in pixels per second, that a release needs to be
     * treated as a fling.
     */
    protected int mSnapVelocity = 200;
    protected VelocityTracker mVelocityTracker;
    protected int mPageSpacing;
    /**
     * dispatchDraw calls screenScrolled only when the screen centre differs from this value or an
     * effect is animating.
     */
    protected int mLastScreenCenter = -1;
    protected boolean mCenterPagesVertically;
    protected int mCurrentPage;
    protected PagedView.PageSwitchListener mPageSwitchListener = null;
    protected float mLastMotionX;
    protected float mLastMotionY;
    /**
     * Fractional part of the last drag delta that scrollBy could not apply because it takes ints;
     * e.g. a delta of 3.7 scrolls 3 pixels and carries 0.7 into the next move event.
     */
    protected float mLastMotionXRemainder;
    protected DragController mDragController;
    protected Scroller mScroller;
    protected int mTouchState = TOUCH_STATE_REST;

    protected int mTouchSlop;
    protected int mDriftSlop;
    protected boolean mAllowLongPress = true;
    /**
     * Until this is true, onMeasure and onLayout skip page measurement and placement.
     */
    protected boolean mIsDataReady = false;
    /**
     * Lower bound applied to page widths by getChildWidth and getScaledMeasuredWidth.
     */
    private int mMinimumWidth;
    protected int mMaximumVelocity;
    protected boolean mFadeInAdjacentScreens = true;
    protected int mCellCountX = 0;
    protected int mCellCountY = 0;
    protected boolean mAllowOverScroll = false;
    /**
     * Reused by drawAllChildNotLoop so each frame avoids allocating a range array.
     */
    protected int[] mTempVisiblePagesRange = new int[2];
    protected View.OnLongClickListener mLongClickListener;
    protected boolean mIsInSeekBarMode = false;
    protected boolean mIsInQuickViewMode = false;
    /**
     * Factor applied to page widths when computing offsets and layout; 1 in NORMAL state, the
     * shrink factor in other states.
     */
    protected float mLayoutScale = 1.0f;
    protected int mActivePointerId = INVALID_POINTER;
    /**
     * X where the current gesture (or the finger that took over) went down; on release it tells
     * whether the finger ended on the opposite side of the fling direction.
     */
    protected float mDownMotionX;
    protected boolean mUsePagingTouchSlop = false;
    /**
     * When true, drag moves only invalidate instead of scrolling the view.
     */
    protected boolean mDeferScrollUpdate = false;
    /**
     * Guards pageBeginMoving and pageEndMoving so each hook runs once per movement.
     */
    protected boolean mIsPageMoving = false;
    protected boolean mHasScrollIndicator = true;
    protected PagePointView mScrollIndicator;
    protected boolean mDrawBackground = true;
    protected float mBackgroundAlpha = 0;
    /**
     * Start and end values of the per-page state transition, indexed by page; allocated by
     * initAnimationArrays and blended in changeState.
     */
    protected float[] mOldAlphas;
    protected float[] mNewAlphas;
    protected float[] mOldRotationYs;
    protected float[] mNewRotationYs;
    /**
     * Latest blend weight of the state transition; isFinishedSwitchingState treats anything above
     * one half as done.
     */
    protected float mTransitionProgress;
    protected float[] mOldBackgroundAlphas;
    protected float[] mNewBackgroundAlphas;
    protected float[] mOldBackgroundAlphaMultipliers;
    protected float[] mNewBackgroundAlphaMultipliers;
    /**
     * Values saved by setFinalScrollForPageChange and put back by resetFinalScrollForPageChange.
     */
    protected int mSavedScrollX;
    protected float mSavedTranslationX;
    protected float mSavedRotationY;
    protected int mDragViewMultiplyColor;
    protected Workspace.WallpaperOffsetInterpolator mWallpaperOffset;
    protected boolean mIsWorkSpacePageNumMax = false;
    protected final int[] mTempXY = new int[2];
    protected final Rect mTempRect = new Rect();
    protected float mPageZoom = 1.0f;
    protected int mPageLayoutPaddingTop;
    protected int mPageLayoutPaddingBottom;
    protected int mPageLayoutPaddingLeft;
    protected int mPageLayoutPaddingRight;
    protected int mPageLayoutWidthGap;
    protected int mPageLayoutHeightGap;
    protected float mSpringLoadedTranslationY = 0.0f;
    /**
     * Set by updateMotionTracking so the down-event reset happens once per gesture even though
     * both onInterceptTouchEvent and onTouchEvent see the down; cleared when a gesture ends or a
     * pointer lifts.
     */
    boolean motionTrackingIsCurrent = false;
    protected IconCache mIconCache;
    /**
     * Last x handed to super.scrollTo; scrollBy and the snap methods measure their deltas from it.
     */
    protected int mUnboundedScrollX;
    private int mPagingTouchSlop;
    protected int mMinFlingVelocity;
    protected int mMinSnapVelocity;
    protected int mLastPageForVibrate;
    /**
     * Absolute horizontal distance the finger has travelled in the current gesture, compared
     * against MIN_LENGTH_FOR_FLING on release.
     */
    protected float mTotalMotionX;
    protected boolean mIsDragOccuring = false;
    protected float[] mOldTranslationXs;
    protected float[] mOldTranslationYs;
    protected float[] mOldScaleXs;
    protected float[] mOldScaleYs;
    protected float[] mNewTranslationXs;
    protected float[] mNewTranslationYs;
    protected float[] mNewScaleXs;
    protected float[] mNewScaleYs;
    protected float[] mOffsetXs;
    /**
     * dispatchDraw dereferences this, so a subclass has to assign it before the first draw.
     */
    protected EffectController mScrollEffect = null;
    /**
     * Scratch objects for getOffsetXForRotation, reused on every call.
     */
    private final Matrix mMatrix = new Matrix();
    private final Camera mCamera = new Camera();
    private final float[] mTempFloat2 = new float[2];
    long mCurrMills = 0L;
    int mFrameNum = 0;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Page spacing goes through setPageSpacing so the offset caches are reset along with it;
        // the other dimensions are stored directly.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagedView, defStyle, 0);
        setPageSpacing(ta.getDimensionPixelSize(R.styleable.PagedView_pageSpacing, 0));
        setPageSpacingInMiniMode(ta.getDimensionPixelSize(R.styleable.PagedView_pageSpacingInMiniMode, 0));
        mPageLayoutPaddingTop = ta.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingTop, 0);
        mPageLayoutPaddingBottom = ta.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingBottom, 0);
        mPageLayoutPaddingLeft = ta.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingLeft, 0);
        mPageLayoutPaddingRight = ta.getDimensionPixelSize(R.styleable.PagedView_pageLayoutPaddingRight, 0);
        mPageLayoutWidthGap = ta.getDimensionPixelSize(R.styleable.PagedView_pageLayoutWidthGap, 0);
        mPageLayoutHeightGap = ta.getDimensionPixelSize(R.styleable.PagedView_pageLayoutHeightGap, 0);
        ta.recycle();
        // Static field, so constructing any instance changes the fling threshold for all of them.
        MIN_LENGTH_FOR_FLING = context.getResources().getDimensionPixelSize(R.dimen.min_len_for_fling);

        setHapticFeedbackEnabled(false);
        // Creates the Scroller, reads slops and velocities and installs the state-change listener;
        // must run before any touch or changeState call.
        init();
    }

    /**
     * Returns the scroll X at which pageIndex is shown. Without looping it is pageIndex × page
     * step. With looping it starts at the start of the slot holding scrollX and steps one page
     * width at a time in the given direction until a position maps to pageIndex. Example with 3
     * pages 1000 wide, no spacing, scrollX 2500, page 0: lower bound 2000 maps to page 2; going
     * right, 3000 maps to page 0 and is returned; going left, 1000 maps to page 1 and 0 maps to
     * page 0.
     */
    private int getNearestScrollXForPage(int pageIndex, int scrollX, int snapDirection) {
        int offsetToPage;
        int pageSpacing = getPageTotWidth(true);
        if (isLoopingEnabled()) {
            int lowerBound = getLowerBoundForScrollX(scrollX);
            int direction = snapDirection == DIR_LEFT ? -1 : 1;
            int numPages = getPageCount();
            for (int page = 0; page < numPages; page++) {
                int pageX = lowerBound + (direction * page * pageSpacing);
                int pagePos = getPageIndexForScrollX(pageX);
                if (pagePos == pageIndex) {
                    return pageX;
                }
            }
            // Falls back to the starting scroll X when no step within one cycle maps to the page.
            offsetToPage = scrollX;
        } else {
            offsetToPage = pageIndex * pageSpacing;
        }
        return offsetToPage;
    }

    /**
     * Converts a scroll X into a slot number. Looped: slots are whole page widths, and negative
     * values use (|x| - 1) / width so -1 through -width all fall in slot 0, which
     * getPageIndexForScrollX then maps to the last page. Non-looped: the page whose centre is
     * closest to the current screen centre is chosen, measured from getScrollX() rather than from
     * scrollX.
     */
    private int getSlotForScrollX(int scrollX) {
        int totalScrollRegionWidth = getPageTotWidth();
        int slot = 0;
        if (totalScrollRegionWidth <= 0) {
            slot = 0;
        } else if (isLoopingEnabled()) {
            if (scrollX < 0) {
                slot = (Math.abs(scrollX) - 1) / totalScrollRegionWidth;
            } else {
                slot = scrollX / totalScrollRegionWidth;
            }
        } else {
            slot = INVALID_PAGE;
            int minDistanceFromScreenCenter = Integer.MAX_VALUE;
            int screenCenter = getScrollX() + (getMeasuredWidth() / 2);
            int childCount = getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View layout = getPageAt(i);
                int halfChildWidth = (getScaledMeasuredWidth(layout) / 2);
                int childCenter = getChildOffset(i) + halfChildWidth;
                int distanceFromScreenCenter = Math.abs(childCenter - screenCenter);
                if (distanceFromScreenCenter < minDistanceFromScreenCenter) {
                    minDistanceFromScreenCenter = distanceFromScreenCenter;
                    slot = i;
                }
            }
            // With no children the search above leaves INVALID_PAGE, which is replaced by 0.
            if (childCount == 0) {
                slot = 0;
            }
        }
        return slot;
    }

    /**
     * Linear blend from x (v = 0) to y (v = 1); e.g. mix(10, 20, 0.25) is 12.5.
     */
    static float mix(float x, float y, float v) {
        return x * (1f - v) + y * v;
    }

    /**
     * Resets the down, last-position and remainder values to this event and clears collected
     * velocity samples, so a new gesture does not inherit movement from the last one.
     */
    private void updateMotionTracking(MotionEvent ev) {
        mDownMotionX = mLastMotionX = ev.getX();
        mLastMotionY = ev.getY();
        mLastMotionXRemainder = 0f;
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
        motionTrackingIsCurrent = true;
    }

    /**
     * Seek-bar mode ends only once the view is back in NORMAL and no state transition is running.
     */
    private void updateSeekbarMode() {
        if (mState == State.NORMAL && !isSwitchingState()) {
            mIsInSeekBarMode = false;
        }
    }

    /**
     * The tracker is created lazily on the first event of a gesture and freed by
     * releaseVelocityTracker when the gesture ends.
     */
    protected void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }


    /**
     * Offers only the current page plus the neighbour in the direction of travel, so directional
     * focus search moves at most one page at a time; other directions see only the current page.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (mCurrentPage >= 0 && mCurrentPage < getPageCount()) {
            getPageAt(mCurrentPage).addFocusables(views, direction);
        }
        if (direction == View.FOCUS_LEFT) {
            if (mCurrentPage > 0) {
                getPageAt(mCurrentPage - 1).addFocusables(views, direction);
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (mCurrentPage < getPageCount() - 1) {
                getPageAt(mCurrentPage + 1).addFocusables(views, direction);
            }
        }
    }

    public boolean allowLongPress() {
        return mAllowLongPress;
    }

    public void animateToNormalInMini(boolean needAnimate) {
        //do nothing default.
    }

    @Override
    public boolean canNotEnterSeekBar() {
        // True in spring-loaded state while the toggle is hidden, or in NORMAL state on a private
        // page.
        return (isSpringLoaded() && !mLauncher.isToggleVisible()) || (isNormal() && isPrivatePage(mCurrentPage));
    }

    /**
     * Cancels a pending long press event.
     */
    protected void cancelCurrentPageLongPress() {
        // mAllowLongPress is set back to true on the next ACTION_DOWN in onInterceptTouchEvent, so
        // this cancels at most once per gesture.
        if (mAllowLongPress) {
            mAllowLongPress = false;
            // Try canceling the long press. It could also have been scheduled
            // by a distant descendant, so use the mAllowLongPress flag to block
            // everything
            final View currentPage = getPageAt(mCurrentPage);
            if (currentPage != null) {
                currentPage.cancelLongPress();
            }
        }
    }

    /**
     * Animated transition with no start delay.
     */
    public void changeState(final State state) {
        changeState(state, true);
    }

    public void changeState(final State state, boolean animated) {
        changeState(state, animated, 0);
    }

    /**
     * Enter or exit normal/spring load state with animation.
     */
    public void changeState(final State state, boolean animated, int delay) {
        // Nothing happens when already in the requested state.
        if (this.mState == state) {
            return;
        }

        // Before the first layout, page positions are not set, so the request is dropped and
        // mState keeps its old value.
        if (this.mFirstLayout) {
            Log.i(TAG, "changeState --- mFirstLayout = " + this.mFirstLayout);
            return;
        }

        // A running transition is cancelled and replaced rather than queued.
        if (mAnimator != null) {
            Log.w(TAG, "changeState --- isrunning = " + mAnimator.isRunning());
            mAnimator.cancel();
            mAnimator = null;
        }

        // Arrays are reallocated only when the page count has changed since the last transition.
        initAnimationArrays();
        mAnimator = new AnimatorSet();

        // A snap still in flight is committed first, so the transition runs around the page the
        // user was heading to; setCurrentPage aborts the Scroller and jumps the scroll position.
        setCurrentPage(this.mNextPage == INVALID_PAGE ? this.mCurrentPage : this.mNextPage);

        final boolean oldStateIsNormal = (this.mState == State.NORMAL);
        this.mState = state;
        // Despite its name this is true when the target state is SPRING_LOADED.
        final boolean oldStateIsSpringLoaded = (state == State.SPRING_LOADED);
        // Any non-NORMAL target ends with the page background fully opaque.
        final float finalBackgroundAlpha = (state != State.NORMAL) ? 1.0f : 0.0f;

        float finalAlphaMultiplierValue = 1.0f;
        float translationY = 0.0f;
        float shrinkFactor = 1.0f;

        // Leaving NORMAL for SPRING_LOADED only switches to the mini-mode spacing and keeps the
        // current layout scale; other non-NORMAL moves apply the shrink factor as layout scale.
        // Returning to NORMAL uses zero spacing and scale 1. mPageSpacing is assigned directly
        // here, so the offset caches are reset only by the setLayoutScale calls.
        if (state != State.NORMAL) {
            translationY = mSpringLoadedTranslationY;
            shrinkFactor = mSpringLoadedShrinkFactor;
            if (oldStateIsNormal && oldStateIsSpringLoaded) {
                mPageSpacing = mPageSpacingInMiniMode;
            } else {
                setLayoutScale(shrinkFactor);
            }
        } else {
            mPageSpacing = 0;
            setLayoutScale(1.0f);
        }

        // One duration, read from resources, is shared by both animators below.
        final int duration = getResources().getInteger(R.integer.config_workspaceUnshrinkTime);

        for (int i = 0; i < getChildCount(); i++) {
            // Every page is cast to BaseCellLayout.
            final BaseCellLayout cl = (BaseCellLayout) getChildAt(i);
            cl.setSoundEffectsEnabled(false);

            float oldAlpha = 0;
            // mState already holds the target here, so for a non-NORMAL target each page is made
            // fully opaque at once; going back to NORMAL fades from the page's current alpha.
            if (this.mState != State.NORMAL) {
                oldAlpha = 1f;
                cl.setAlpha(oldAlpha);
            } else {
                oldAlpha = cl.getAlpha();
            }
            // Pages other than the current one end transparent only when adjacent-screen fading is
            // on and the target is not SPRING_LOADED; e.g. returning to NORMAL with fading on and
            // current page 1, page 2 ends at 0 and page 1 at 1.
            final float finalAlphaValue = (this.mFadeInAdjacentScreens && !oldStateIsSpringLoaded)
                    && (i != this.mCurrentPage) ? 0f : 1f;
            mOldAlphas[i] = oldAlpha;
            mNewAlphas[i] = finalAlphaValue;

            // Animated: record each page's present values as the start and the target values as
            // the end, for the update listeners to blend.
            if (animated) {
                mOldTranslationXs[i] = cl.getTranslationX();
                mOldTranslationYs[i] = cl.getTranslationY();
                mOldScaleXs[i] = cl.getScaleX();
                mOldScaleYs[i] = cl.getScaleY();
                mOldBackgroundAlphas[i] = cl.getBackgroundAlpha();
                mOldBackgroundAlphaMultipliers[i] = cl.getBackgroundAlphaMultiplier();
                mOldRotationYs[i] = cl.getRotationY();

                mNewTranslationXs[i] = 0f;
                mNewTranslationYs[i] = translationY;
                mNewScaleXs[i] = shrinkFactor;
                mNewScaleYs[i] = shrinkFactor;
                mNewBackgroundAlphas[i] = finalBackgroundAlpha;
                mNewBackgroundAlphaMultipliers[i] = finalAlphaMultiplierValue;
                mNewRotationYs[i] = 0f;
            } else {
                // Not animated: apply the end values immediately and run the end listener, which
                // happens once per page.
                cl.setTranslationX(0f);
                cl.setTranslationY(translationY);
                cl.setScaleX(shrinkFactor);
                cl.setScaleY(shrinkFactor);
                cl.setBackgroundAlpha(finalBackgroundAlpha);
                cl.setBackgroundAlphaMultiplier(finalAlphaMultiplierValue);
                cl.setAlpha(finalAlphaValue);
                cl.setRotationY(0f);

                mChangeStateAnimationListener.onAnimationEnd(null);
            }

            // In a non-NORMAL target, unless the workspace is at its page limit or in seek-bar
            // mode, the last page's start X is set to the display width; the update loops below
            // stop before the last page, so only the end listener positions it.
            if (state != State.NORMAL && !mIsWorkSpacePageNumMax && !mIsInSeekBarMode) {
                mOldTranslationXs[getChildCount() - 1] = getResources().getDisplayMetrics().widthPixels;
            }
        }

        if (animated) {
            // Drives translation, scale, alpha and background values with the zoom-in curve; anim2
            // drives rotation with a separate decelerating curve.
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            anim.setInterpolator(mZoomInInterpolator);
            final int childCount = getChildCount();
            anim.addListener(new android.animation.AnimatorListenerAdapter() {
                // Writes the exact end values on finish, so pages land on their targets whatever
                // the last frame was; it stops if pages were added after the arrays were sized or
                // a child is missing.
                public void onAnimationEnd(Animator animation) {
                    for (int index = 0; index < childCount; index++) {
                        if (index >= mOldTranslationXs.length || index >= mNewTranslationXs.length) {
                            return;
                        }

                        // We just want to finish the animation cleanly, so we don't necessarily
                        // have to update all the values
                        final BaseCellLayout cl = (BaseCellLayout) getChildAt(index);
                        if (cl == null) {
                            break;
                        }
                        cl.setTranslationX(mNewTranslationXs[index]);
                        cl.setTranslationY(mNewTranslationYs[index]);
                        cl.setScaleX(mNewScaleXs[index]);
                        cl.setScaleY(mNewScaleYs[index]);
                        cl.setBackgroundAlpha(mNewBackgroundAlphas[index]);
                        cl.setBackgroundAlphaMultiplier(mNewBackgroundAlphaMultipliers[index]);
                        cl.setAlpha(mNewAlphas[index]);
                    }
                }
            });
            anim.addUpdateListener(new LauncherAnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(float a, float b) {
                    // Weights within FLOAT_ZERO of either end are forced to exactly (1, 0) or (0,
                    // 1), so values such as alpha do not stop a hair away from their target.
                    if (b < FLOAT_ZERO) {
                        a = 1f;
                        b = 0f;

                    } else if (1f - b < FLOAT_ZERO) {
                        a = 0f;
                        b = 1f;

                    }
                    // Published for isFinishedSwitchingState.
                    mTransitionProgress = b;
                    // The last page is excluded from per-frame updates.
                    for (int index = 0; index < childCount - 1; index++) {
                        if (index >= mOldTranslationXs.length || index >= mNewTranslationXs.length) {
                            return;
                        }
                        final BaseCellLayout cl = (BaseCellLayout) getChildAt(index);
                        if (cl == null) {
                            break;
                        }
                        // Each property is old × a + new × b.
                        cl.setTranslationX(mOldTranslationXs[index] * a + mNewTranslationXs[index] * b);
                        cl.setTranslationY(mOldTranslationYs[index] * a + mNewTranslationYs[index] * b);
                        cl.setScaleX(mOldScaleXs[index] * a + mNewScaleXs[index] * b);
                        cl.setScaleY(mOldScaleYs[index] * a + mNewScaleYs[index] * b);
                        cl.setBackgroundAlpha(mOldBackgroundAlphas[index] * a + mNewBackgroundAlphas[index] * b);
                        cl.setBackgroundAlphaMultiplier(mOldBackgroundAlphaMultipliers[index] * a
                                + mNewBackgroundAlphaMultipliers[index] * b);
                        cl.setAlpha(mOldAlphas[index] * a + mNewAlphas[index] * b);
                    }
                }
            });

            ValueAnimator anim2 = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
            anim2.setInterpolator(new DecelerateInterpolator(OVERSCROLL_ACCELERATE_FACTOR));
            anim2.addUpdateListener(new LauncherAnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(float a, float b) {
                    // The first frame, where the weight is still 0, is skipped.
                    if (b == 0f) return;
                    for (int index = 0; index < childCount - 1; index++) {
                        if (index >= mOldTranslationXs.length || index >= mNewTranslationXs.length) {
                            return;
                        }
                        final BaseCellLayout cl = (BaseCellLayout) getChildAt(index);
                        if (cl == null) {
                            break;
                        }
                        cl.setRotationY(mOldRotationYs[index] * a + mNewRotationYs[index] * b);
                    }
                }
            });
            anim2.addListener(new android.animation.AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    for (int index = 0; index < childCount; index++) {
                        if (index >= mOldTranslationXs.length || index >= mNewTranslationXs.length) {
                            return;
                        }
                        final BaseCellLayout cl = (BaseCellLayout) getChildAt(index);
                        if (cl == null) {
                            break;
                        }
                        cl.setRotationY(mNewRotationYs[index]);
                    }
                }
            });


            // Both animators run together after the requested delay; mChangeStateAnimationListener
            // clears mAnimator when the set ends, which is what makes isSwitchingState false
            // again.
            mAnimator.playTogether(anim, anim2);
            mAnimator.setStartDelay(delay);
            mAnimator.addListener(mChangeStateAnimationListener);
            mAnimator.start();
        } else {
            // Non-animated path: enables wallpaper updates, an empty hook in this class.
            setCanUpdateWallpaper(true);
            Log.i(TAG, "changeState --- animated = " + animated);
        }
    }

    protected void checkFlingWeatherView(int finalPage, int velocity) {
        // Only applies to a Workspace whose launcher shows a weather view; in NORMAL state it is
        // skipped when either the current or the target page is private.
        if(mLauncher != null && (this instanceof Workspace) && mLauncher.hasWeatherView()){
            boolean currentPagePrivacyPage = isPrivatePage(mCurrentPage);
            boolean finalPagePrivacyPage = isPrivatePage(finalPage);
            if((currentPagePrivacyPage || finalPagePrivacyPage) && (mState == State.NORMAL) ){
                return;
            }
            mLauncher.flingWeatherView(velocity);
        }
    }

    /**
     * Rebuilds all three offset caches when index is beyond any of them, which happens after pages
     * are added; with null caches nothing is done and offsets are computed uncached.
     */
    protected void checkOffsetsOutofBounds(int index) {
        if (mChildOffsets != null && (index >= mChildOffsets.length
                || index >= mChildRelativeOffsets.length
                || index >= mChildOffsetsWithLayoutScale.length)) {
            invalidateCachedOffsets();
        }
    }

    public void clearChildrenCache() {
        //Overwrite by subclass
    }

    /**
     * Called by the framework during drawing to advance scroll animations.
     */
    @Override
    public void computeScroll() {
        computeScrollHelper();
    }

    /**
     * Returns true while work is happening. While the Scroller runs it moves the view to the
     * Scroller's position and invalidates to get the next frame. After it stops with a pending
     * target, the target is committed once: the page nearest the screen centre becomes current,
     * listeners are told, seek-bar mode ends and accessibility services get a scrolled event.
     */
    protected boolean computeScrollHelper() {
        if (mScroller.computeScrollOffset()) {
            // Don't bother scrolling if the page does not need to be moved
            if (getScrollX() != mScroller.getCurrX()
                    || getScrollY() != mScroller.getCurrY()) {
                scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            }
            invalidate();
            return true;
        } else if (mNextPage != INVALID_PAGE) {
            // The committed page is the one geometrically nearest the centre, which after a looped
            // snap may differ from mNextPage.
            mCurrentPage = getPageNearestToCenterOfScreen();
            mLastPageForVibrate = mCurrentPage;
            mNextPage = INVALID_PAGE;
            notifyPageSwitchListener();

            mIsInSeekBarMode = false;
            // If a finger is still down the end-of-move hooks are left for later.
            if (mTouchState == TOUCH_STATE_REST) {
                pageEndMoving();
                scrollEnd();
            }

            // Notify accessibility services about the page change
            AccessibilityManager accessibilityManager = (AccessibilityManager)
                    getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager.isEnabled()) {
                AccessibilityEvent ev =
                        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_SCROLLED);
                ev.getText().add(getCurrentPageDescription());
                sendAccessibilityEventUnchecked(ev);
            }
            return true;
        }
        return false;
    }

    protected void convertCanvas(int pageIndex, Canvas canvas) {
    }

    protected void determineScrollingStart(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    /**
     * Switches the touch state to SCROLLING once horizontal movement passes the slop, and cancels
     * any pending long press on any movement past the slop.
     */
    protected void determineScrollingStart(MotionEvent ev, float touchSlopScale) {

        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        // In some very rare cases, ev.findPointerIndex will return invalid index
        if (pointerIndex == INVALID_POINTER) {
            Log.d(TAG, "determineScrollingStart pointerIndex = -1, just return ");
            return;
        }

        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        final int yDiff = (int) Math.abs(y - mLastMotionY);

        float diffScale = 1.0f;

        // In spring-loaded state the slop shrinks with the pages; e.g. a slop of 24 with shrink
        // factor 0.8 becomes round(19.2) = 19.
        if (isSpringLoaded() && mSpringLoadedShrinkFactor > 0.0f) {
            diffScale = touchSlopScale * mSpringLoadedShrinkFactor;
        } else {
            diffScale = touchSlopScale;
        }

        final int touchSlop = Math.round(diffScale * mTouchSlop);
        // The platform paging slop is never scaled; mUsePagingTouchSlop chooses which test starts
        // scrolling.
        boolean xPaged = xDiff > mPagingTouchSlop;
        boolean xMoved = xDiff > touchSlop;
        boolean yMoved = yDiff > touchSlop;

        final int scrollX = getScrollX();

        // Vertical movement cancels long press but never starts horizontal scrolling.
        if (xMoved || xPaged || yMoved) {
            if (mUsePagingTouchSlop ? xPaged : xMoved) {
                // Scroll if the user moved far enough along the X axis
                mTouchState = TOUCH_STATE_SCROLLING;
                // Adds the distance travelled inside the slop so mTotalMotionX covers the whole
                // gesture.
                mTotalMotionX += Math.abs(mLastMotionX - x);
                mLastMotionX = x;
                mLastMotionXRemainder = 0;
                pageBeginMoving();
            }
            // Either way, cancel any pending longpress
            cancelCurrentPageLongPress();
        }
    }

    protected void determineScrollingStartWhenMultiPoint(MotionEvent ev) {
        determineScrollingStart(ev, 1.0f);
    }

    /**
     * Removes the layer from every page, pairing with enableAllPageHardwareType.
     */
    public void disableAllPageHardwareType() {
        View pageView;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            pageView = getChildAt(i);
            if (pageView != null) {
                pageView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Uses the unclamped scroll so effects follow the looped position.
        int halfScreenSize = getMeasuredWidth() / 2;
        int screenCenter = mUnboundedScrollX + halfScreenSize;
        // Effects are recomputed only when the centre moved or an effect animation is running.
        if (screenCenter != mLastScreenCenter || mScrollEffect.isAnimation()) {
            screenScrolled(screenCenter);
            mLastScreenCenter = screenCenter;
        }

        drawAllChildNotLoop(canvas);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Arrow keys move one page at a time and stop at the first and last pages instead of
        // wrapping; otherwise the parent handles the move.
        if (direction == View.FOCUS_LEFT) {
            if (getCurrentPage() > 0) {
                snapToPage(getCurrentPage() - 1);
                return true;
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (getCurrentPage() < getPageCount() - 1) {
                snapToPage(getCurrentPage() + 1);
                return true;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    /**
     * Maps a 0..1 distance ratio to sin((f - 0.5) × 0.3π/2), about -0.233 at 0, 0 at 0.5 and
     * +0.233 at 1, so snap distances stay within about 23% of half a screen.
     */
    float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f; // center the value about 0.
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    /**
     * Draws only pages in the visible range, clipped to the viewport, from right to left so the
     * leftmost page is drawn last and sits on top.
     */
    protected void drawAllChildNotLoop(Canvas canvas) {
        int pageCount = getChildCount();
        if (pageCount <= 0) {
            return;
        }

        getVisiblePages(mTempVisiblePagesRange);
        final int leftScreen = mTempVisiblePagesRange[0];
        final int rightScreen = mTempVisiblePagesRange[1];
        if (leftScreen != INVALID_PAGE && rightScreen != INVALID_PAGE) {
            final long drawingTime = getDrawingTime();
            canvas.save();
            canvas.clipRect(getScrollX(), getScrollY(), getScrollX()
                            + getRight() - getLeft(),
                    getScrollY() + getBottom() - getTop());
            int i = rightScreen;
            do {
                drawChild(canvas, getPageAt(i), drawingTime);
                i--; // [leftScreen, rightScreen]
            } while (i >= leftScreen);
            canvas.restore();
        }
    }

    /**
     * Gives every page a hardware layer.
     */
    public void enableAllPageHardwareType() {
        View pageView;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            pageView = getChildAt(i);
            if (pageView != null) {
                pageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    public void enableChildrenCache() {
        //Overwrite by subclass
    }

    public void enableLRHardwareType(int pageIndex) {
    }

    @Override
    public boolean enterScrollMode() {
        // Refuses while there are no pages.
        if (!initFinished()) {
            Log.i(TAG, this + " initFinished() = false, just reject enterScrollMode() ");
            return false;
        }

        // Seek-bar mode is flagged first, and a NORMAL view also animates into SPRING_LOADED.
        mIsInSeekBarMode = true;
        if (isNormal()) {
            changeState(State.SPRING_LOADED);
        }

        return true;
    }

    @Override
    public void exitScrollMode() {
        // Settles on the nearest page and refreshes the indicator.
        snapToDestination();
        updateScrollingIndicatorPosition();
    }


    public void exitSmallState() {
    }

    @Override
    public void focusableViewAvailable(View v) {
        // Walks up from v and forwards the notification only when v lies inside the current page;
        // it stops silently on reaching this view or a parent that is not a View.
        View current = getPageAt(mCurrentPage);
        View v1 = v;
        View v2 = this;
        while (true) {
            if (v1 == current) {
                super.focusableViewAvailable(v);
                return;
            }
            if (v1 == v2) {
                return;
            }
            if (!(v1.getParent() instanceof View)) {
                return;
            }
            v1 = (View) v1.getParent();
        }
    }

    /**
     * Without looping the index is clamped to [0, last]. With looping, any index past the last
     * becomes 0 and any negative index becomes the last; e.g. with 4 pages, -1 gives 3 and 4 gives
     * 0. With no pages it returns 0.
     */
    protected int getAdjustedPageIndex(int pageIndex) {
        int numCells = getPageCount() - 1;
        if (!isLoopingEnabled()) {
            return Math.max(0, Math.min(pageIndex, numCells));
        } else {
            if (pageIndex > numCells) {
                pageIndex = 0;
            } else if (pageIndex < 0) {
                pageIndex = numCells;
            }
            return pageIndex;
        }
    }

    protected int getAssociatedLowerPageBound(int page) {
        return Math.max(0, page - 1);
    }

    protected int getAssociatedUpperPageBound(int page) {
        final int upFirePageIndex = Math.min(page + 1, getChildCount() - 1);
        return upFirePageIndex;
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    /**
     * Centre of the page relative to its own resting scroll position, using at least the view's
     * width; e.g. a 1080-wide page laid out where its offset is gives 540.
     */
    protected int getCenterOfViewRelative(View view) {
        final int childOffset = getNonLoopedScrollXForPageIndex(indexOfChild(view));
        int childMeasuredWidth = view.getWidth();
        if (childMeasuredWidth < getMeasuredWidth()) {
            childMeasuredWidth = getMeasuredWidth();
        }

        final int centerOfView = childMeasuredWidth / 2 + (view.getLeft() - childOffset);
        return centerOfView;
    }

    /**
     * Returns the first page whose span from its relative offset to that plus its scaled width
     * contains relativeOffset, or INVALID_PAGE.
     */
    protected int getChildIndexForRelativeOffset(int relativeOffset) {
        final int childCount = getChildCount();
        int left;
        int right;
        for (int i = 0; i < childCount; ++i) {
            left = getRelativeChildOffset(i);
            right = (left + getScaledMeasuredWidth(getPageAt(i)));

            if (left <= relativeOffset && relativeOffset <= right) {
                return i;
            }
        }
        return INVALID_PAGE;
    }

    /**
     * Left edge of page index in scroll coordinates: page 0's relative offset plus the scaled
     * width and spacing of each page before it, cached per layout scale. Example: relative offset
     * 0, pages 1080 wide, spacing 20, index 2 gives 2 × 1100 = 2200.
     */
    protected int getChildOffset(int index) {
        checkOffsetsOutofBounds(index);
        int[] childOffsets;
        // Exact comparison so any scale other than 1.0 uses the scaled cache.
        if (Float.compare(mLayoutScale, 1.0f) == 0) {
            childOffsets = mChildOffsets;
        } else {
            childOffsets = mChildOffsetsWithLayoutScale;
        }

        if (childOffsets == null || childOffsets[index] == -1) {
            int offset = 0;
            if (getChildCount() == 0) {
                offset = 0;
            } else {
                offset = getRelativeChildOffset(0);
                for (int i = 0; i < index; ++i) {
                    offset += (getScaledMeasuredWidth(getPageAt(i)) + mPageSpacing);
                }

                if (childOffsets != null) {
                    childOffsets[index] = offset;
                }
            }
            return offset;
        } else {
            return childOffsets[index];
        }
    }


    /**
     * Unscaled width of a page, at least mMinimumWidth; index 0 and any out-of-range index read
     * page 0, and no pages gives 0.
     */
    protected int getChildWidth(int index) {
        final int childCount = getChildCount();
        int childWidth = 0;
        if (childCount > 0) {
            int position = (index <= 0 || index >= childCount) ? 0 : index;
            final View child = getPageAt(position); // ensure index is within bounds
            childWidth = child.getMeasuredWidth();
            if (mMinimumWidth > childWidth) {
                childWidth = mMinimumWidth;
            }
        }
        return childWidth;
    }

    @Override
    public int getCurrentDropLayoutIndex() {
        // A page that a snap is heading to counts as the drop target before the snap finishes.
        int pageIndex = (mNextPage == INVALID_PAGE) ? mCurrentPage : mNextPage;
        return pageIndex;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    protected String getCurrentPageDescription() {
        // Pages are shown 1-based; e.g. a pending snap to page 2 of 5 formats the string with 3
        // and 5.
        int page = (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
        return String.format(getContext().getString(R.string.default_scroll_format),
                page + 1, getChildCount());
    }

    public int getCurrentPageId() {
        return INVALID_PAGE;
    }

    public final float getDensity() {
        return mDensity;
    }

    /**
     * Centre of the drag view in this view's coordinates: the touch point plus the drag-view
     * offset dimensions, minus the grab offset, plus half the drag region. With zero dimension
     * offsets, x 500, xOffset 100 and region width 200, the x result is 500. Reuses recycle when
     * given.
     */
    protected float[] getDragViewVisualCenter(int x, int y, int xOffset, int yOffset,
                                              DragView dragView, float[] recycle) {
        float res[];
        if (recycle == null) {
            res = new float[2];
        } else {
            res = recycle;
        }

        final Resources resource = getResources();
        final int dragRegionLeft = x
                + resource.getDimensionPixelSize(R.dimen.dragViewOffsetX);
        final int dragRegionTop = y
                + resource.getDimensionPixelSize(R.dimen.dragViewOffsetY);

        final float left = dragRegionLeft - xOffset;
        final float top = dragRegionTop - yOffset;
        final int width = dragView.getDragRegion().width();
        final int height = dragView.getDragRegion().height();
        res[0] = left + (width / 2);
        res[1] = top + (height / 2);
        return res;
    }

    public boolean getFadeInAdjacentScreens() {
        return mFadeInAdjacentScreens;
    }

    /**
     * @return the layout scale.
     */
    public float getLayoutScale() {
        return mLayoutScale;
    }

    /**
     * Start of the slot that contains the scroll X, a multiple of the page step. Non-looped values
     * are first clamped to [0, mMaxScrollX]. Looped negative values round towards minus infinity:
     * with a 1000 step, 2500 gives 2000, -1 and -1000 give -1000, and -1001 gives -2000. A zero
     * step returns 0.
     */
    protected int getLowerBoundForScrollX(int mAbsScrollX) {
        int offsetToLastPage = 0;
        final int pageSpacing = getPageTotWidth(true);
        if (pageSpacing > 0) {
            if (!isLoopingEnabled()) {
                final int visibleScrollRange = Math.max(0, Math.min(mAbsScrollX, mMaxScrollX));
                offsetToLastPage = (visibleScrollRange / pageSpacing) * pageSpacing;
            } else {
                if (mAbsScrollX < 0) {
                    offsetToLastPage = -(((Math.abs(mAbsScrollX) - 1) / pageSpacing + 1) * pageSpacing);
                } else {
                    offsetToLastPage = (mAbsScrollX / pageSpacing) * pageSpacing;
                }
            }
        }
        return offsetToLastPage;
    }

    public int getMaxScrollX() {
        return mMaxScrollX;
    }

    /**
     * Gets the next page index, or the current one if no page change is pending.
     */
    public int getNextPage() {
        return (mNextPage != INVALID_PAGE) ? mNextPage : mCurrentPage;
    }

    /**
     * Scroll X that centres the page: its left offset minus the centring inset; e.g. offset 2200
     * and inset 0 give 2200.
     */
    public int getNonLoopedScrollXForPageIndex(int index) {
        int scrollx = getChildOffset(index) - getRelativeChildOffset(index);
        return scrollx;
    }

    /**
     * Rotates the point (width, height) about the page centre around the Y axis with the Camera
     * and returns how far its X moved, signed like degrees; 0 degrees returns 0.
     */
    public float getOffsetXForRotation(float degrees, int width, int height) {
        mMatrix.reset();
        mCamera.save();
        mCamera.rotateY(Math.abs(degrees));
        mCamera.getMatrix(mMatrix);
        mCamera.restore();

        mMatrix.preTranslate(-width * 0.5f, -height * 0.5f);
        mMatrix.postTranslate(width * 0.5f, height * 0.5f);
        mTempFloat2[0] = width;
        mTempFloat2[1] = height;
        mMatrix.mapPoints(mTempFloat2);
        return (width - mTempFloat2[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }


    public int getPageCount() {
        return getChildCount();
    }

    /**
     * Matches v's direct parent against the pages, so v has to be a direct child of a page.
     */
    public int getPageForView(View v) {
        int result = INVALID_PAGE;
        if (v != null) {
            ViewParent vp = v.getParent();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                if (vp == getPageAt(i)) {
                    return i;
                }
            }
        }
        return result;
    }

    /**
     * Looped: maps slots onto pages modulo the count, counting negative scrolls down from the last
     * page. With 3 pages 1000 wide, 4200 gives slot 4 and page 1, -500 gives page 2, and -1500
     * gives page 1.
     */
    protected int getPageIndexForScrollX(int abstractScrollX) {
        final int numPages = getPageCount();
        int slotIndex = getSlotForScrollX(abstractScrollX);
        if (!isLoopingEnabled()) {
            return slotIndex;
        }

        if (abstractScrollX < 0) {
            slotIndex = numPages - 1 - (slotIndex % numPages);
        } else {
            slotIndex = slotIndex % numPages;
        }
        return slotIndex;
    }

    /**
     * Compares the page under scrollX with the page one step further right. Leaving the current
     * page needs about a third of a page: v1 and v2 are the distances from the screen centre to
     * the two page centres. Example, full-width pages 900 wide on page 0: at scrollX 250, v1 = 250
     * is under 900 / 3 = 300 so page 0 stays; at 350 page 1 wins. When both positions map to the
     * same page that page is returned; a missing page view gives 0.
     */
    public int getPageNearestToCenterOfScreen() {
        int minDistanceFromScreenCenterIndex = -1;
        final int pageTotWidth = getPageTotWidth(true);
        final int scrollX = getScrollX();
        final int slotIndex1 = getPageIndexForScrollX(scrollX);
        final int slotIndex2 = getPageIndexForScrollX(scrollX + pageTotWidth);
        if (slotIndex1 != slotIndex2) {
            final View view1 = getPageAt(slotIndex1);
            final View view2 = getPageAt(slotIndex2);
            if (view1 == null || view2 == null) {
                minDistanceFromScreenCenterIndex = 0;
            } else {
                final int offset1 = getLowerBoundForScrollX(scrollX) + getCenterOfViewRelative(view1);
                final int offset2 = getLowerBoundForScrollX(scrollX + pageTotWidth) + getCenterOfViewRelative(view2);
                final int screenLeft = getScrollX();
                final int screenCenter = screenLeft + pageTotWidth / 2;
                final int v1 = Math.abs(screenCenter - offset1);
                final int v2 = Math.abs(offset2 - screenCenter);
                if (mCurrentPage == slotIndex1) {
                    if (v1 < (v1 + v2) / 3) {
                        minDistanceFromScreenCenterIndex = slotIndex1;
                    } else {
                        minDistanceFromScreenCenterIndex = slotIndex2;
                    }
                } else {
                    if (v2 >= (v1 + v2) / 3) {
                        minDistanceFromScreenCenterIndex = slotIndex1;
                    } else {
                        minDistanceFromScreenCenterIndex = slotIndex2;

                    }
                }
            }
            return minDistanceFromScreenCenterIndex;
        }

        return slotIndex1;
    }

    /**
     * Unscaled page step: view width plus spacing.
     */
    protected int getPageTotWidth() {
        return getMeasuredWidth() + mPageSpacing;
    }

    /**
     * With the flag, uses the current page's scaled width; e.g. 1080 at scale 0.8 plus spacing 20
     * gives 884.
     */
    protected int getPageTotWidth(boolean isUsePageAt) {
        final View v = getPageAt(mCurrentPage);
        if (v != null && isUsePageAt) {
            int measuredWidth = getScaledMeasuredWidth(v);
            return measuredWidth + mPageSpacing;
        } else {
            return getMeasuredWidth() + mPageSpacing;
        }
    }

    /**
     * Left inset that centres a page in the padded width: left padding plus half the leftover
     * space; e.g. width 1080, no padding, page 1000 gives 40. Cached per page and based on the
     * unscaled width.
     */
    protected int getRelativeChildOffset(int index) {
        checkOffsetsOutofBounds(index);
        int childPaddingLeft = getPaddingLeft();
        int childPaddingRight = getPaddingRight();
        int offset;
        if (mChildRelativeOffsets == null || mChildRelativeOffsets[index] == -1) {
            offset = childPaddingLeft +
                    (getMeasuredWidth() - (childPaddingLeft + childPaddingRight) - getChildWidth(index)) / 2;

            if (mChildRelativeOffsets != null) {
                mChildRelativeOffsets[index] = offset;
            }
        } else {
            offset = mChildRelativeOffsets[index];
        }
        return offset;
    }

    /**
     * Page width at the current layout scale, rounded half up; e.g. 1000 × 0.8 + 0.5 = 800.5
     * truncates to 800.
     */
    protected int getScaledMeasuredWidth(View child) {
        final int measuredWidth = child.getMeasuredWidth();
        final int minWidth = mMinimumWidth;
        final int maxWidth = (minWidth > measuredWidth) ? minWidth : measuredWidth;
        final int scaledWidth = (int) (maxWidth * mLayoutScale + 0.5f);
        return scaledWidth;
    }

    /**
     * Same centring as getRelativeChildOffset but with the scaled width and no cache; e.g. a 1080
     * page at 0.8 in a 1080 view gives (1080 - 864) / 2 = 108.
     */
    protected int getScaledRelativeChildOffset(int index) {
        final int padding = getPaddingLeft() + getPaddingRight();
        return getPaddingLeft() +
                (getMeasuredWidth() - padding - getScaledMeasuredWidth(getPageAt(index))) / 2;
    }

    /**
     * Signed fraction of one page step between the screen centre and the page's resting centre,
     * clamped to [-1, 1]. Example: width 1080, no spacing, page resting at scroll 1080, screen
     * centre 1890: delta 270 gives 0.25.
     */
    public float getScrollProgress(int screenCenter, View v, int page) {
        final int halfScreenSize = getMeasuredWidth() / 2;
        final int totalDistance = getScaledMeasuredWidth(v) + mPageSpacing;

        int delta = screenCenter - (halfScreenSize + (getChildOffset(page) - getRelativeChildOffset(page)));
        float scrollProgress = delta / (totalDistance * 1.0f);
        scrollProgress = Math.min(scrollProgress, 1.0f);
        scrollProgress = Math.max(scrollProgress, -1.0f);

        return scrollProgress;
    }

    /**
     * Page 0's width times the number of gaps between pages; e.g. 5 pages 1080 wide give 4320.
     */
    public int getScrollRegion() {
        final int scrollRegionWidth = getChildCount() != 0 ? getChildWidth(0) * (getChildCount() - 1) : 0;
        return scrollRegionWidth;
    }

    /**
     * Without looping the page has one position. With looping LEFT or RIGHT searches in that
     * direction; SHORTEST tries both and keeps the closer one, ties going to the leftward result.
     */
    protected int getScrollXForPageIndex(int pageIndex, int fromX, int hint) {
        final int scrollX;
        if (!isLoopingEnabled()) {
            scrollX = getNonLoopedScrollXForPageIndex(pageIndex);
        } else if (hint == DIR_LEFT) {
            scrollX = getNearestScrollXForPage(pageIndex, fromX, hint);
        } else if (hint == DIR_RIGHT) {
            scrollX = getNearestScrollXForPage(pageIndex, fromX, hint);
        } else {
            int sameDirection = getNearestScrollXForPage(pageIndex, fromX, DIR_LEFT);
            int otherDirection = getNearestScrollXForPage(pageIndex, fromX, DIR_RIGHT);
            scrollX = (Math.abs(fromX - otherDirection) < Math.abs(sameDirection - fromX)) ? otherDirection : sameDirection;
        }
        return scrollX;
    }

    protected PagePointView getScrollingIndicator() {
        // Looks the indicator up once by id in the parent, which has to be a ViewGroup; if absent,
        // mHasScrollIndicator turns false, later calls skip the search and null is returned.
        if (mHasScrollIndicator && mScrollIndicator == null) {
            mScrollIndicator = (PagePointView) ((ViewGroup) getParent()).findViewById(R.id.paged_view_indicator);
            mHasScrollIndicator = (mScrollIndicator != null);
        }
        return mScrollIndicator;
    }

    @Override
    public int getTotalScreen() {
        return getChildCount();
    }

    public int getTouchState() {
        return mTouchState;
    }

    /**
     * Half the width lost to layout scaling, negative when scale is positive; e.g. a 1000 page at
     * layout scale 0.8 loses 200, giving -100. Only the sign of scale is used.
     */
    public float getTranslationXforCubeEffect(float scale, View v) {
        final float dx = v.getMeasuredWidth() / 2.0f - getScaledMeasuredWidth(v) / 2.0f;
        if (scale > 0) {
            return -dx;
        } else {
            return dx;
        }
    }

    /**
     * Estimates visible pages from page 0's scaled width. Left is the first page whose right edge
     * is past scrollX; right is the last whose left edge is before the viewport's right edge.
     * Example: 5 pages 1080 wide, no spacing or inset, scrollX 1500: page 0 ends at 1080 so left
     * is 1; page 1 ends at 2160, before 2580, so right is 2.
     */
    public void getVisiblePages(int[] range) {
        final int pageCount = getChildCount();
        if (pageCount <= 0) {
            range[0] = INVALID_PAGE;
            range[1] = INVALID_PAGE;
            return;
        }

        final int pageWidth = getScaledMeasuredWidth(getPageAt(0));
        final int screenWidth = getMeasuredWidth();
        int leftScreen = 0;
        int rightScreen = 0;
        int offsetX = getScaledRelativeChildOffset(0) + pageWidth;
        int scrollX = getScrollX();
        while (offsetX <= scrollX && leftScreen < pageCount - 1) {
            leftScreen++;
            offsetX += pageWidth + mPageSpacing;
        }
        rightScreen = leftScreen;
        while (offsetX < scrollX + screenWidth && rightScreen < pageCount - 1) {
            rightScreen++;
            offsetX += pageWidth + mPageSpacing;
        }
        range[0] = leftScreen;
        range[1] = rightScreen;
    }


    @Override
    public boolean handleMotionEvent(MotionEvent event) {
        // Returns false so nothing is consumed when there are no pages.
        if (getChildCount() <= 0) {
            return false;
        }
        acquireVelocityTrackerAndAddMovement(event);
        final int action = event.getAction();

        // Motion relayed from another view; unlike onTouchEvent it has no ACTION_DOWN or ACTION_UP
        // cases, and a second finger starts scrolling while the lift of a pointer acts as the
        // release.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    final int pointerIndex = event.findPointerIndex(mActivePointerId);
                    // In some very rare cases, ev.findPointerIndex will return invalid index
                    if (pointerIndex < 0) {
                        break;
                    }
                    final float x = event.getX(pointerIndex);
                    // The carried remainder is added so fractional movement is not lost.
                    final float deltaX = mLastMotionX + mLastMotionXRemainder - x;
                    mTotalMotionX += Math.abs(deltaX);

                    // Under one pixel, mLastMotionX stays put, so slow moves accumulate against
                    // the same base until they reach a whole pixel.
                    if (Math.abs(deltaX) >= 1.0f) {
                        if (!mDeferScrollUpdate) {
                            scrollBy((int) deltaX, 0);
                        } else {
                            invalidate();
                        }
                        mLastMotionX = x;
                        mLastMotionXRemainder = deltaX - (int) deltaX;
                    } else {
                        awakenScrollBars();
                    }
                } else {
                    determineScrollingStart(event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    snapToDestination();
                }
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger aborts any running snap and restarts tracking from that finger
                // in SCROLLING state; a third is ignored here.
                if (event.getPointerCount() <= 2) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                    }
                    // Scroll to follow the motion event
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    mDownMotionX = mLastMotionX = event.getX(pointerIndex);
                    mLastMotionY = event.getY(pointerIndex);
                    mLastMotionXRemainder = 0;
                    mTotalMotionX = 0;
                    mActivePointerId = event.getPointerId(pointerIndex);
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // With more than two pointers a lift only hands tracking to a remaining pointer.
                if (event.getPointerCount() > 2) {
                    onOtherPointerUp(event);
                    break;
                }
                if (mTouchState != TOUCH_STATE_SCROLLING && mTouchState != TOUCH_STATE_DRIFTING) {
                    if (mTouchState == TOUCH_STATE_PREV_PAGE) {
                        // at this point we have finished going to the previous page, either by
                        // scrolling or swiping
                        int finalPage = getAdjustedPageIndex(mCurrentPage - 1);
                        if (finalPage != mCurrentPage && finalPage != mNextPage) {
                            snapToPage(finalPage, PAGE_SNAP_DEFAULT_DURATION, DIR_LEFT);
                        } else {
                            // we haven't gone anywhere so we need to normalize and snap back
                            snapToDestination();
                        }
                    } else if (mTouchState == TOUCH_STATE_NEXT_PAGE) {
                        // at this point we have finished going to the next page, either by
                        // scrolling or swiping
                        int finalPage = getAdjustedPageIndex(mCurrentPage + 1);
                        if (finalPage != mCurrentPage && finalPage != mNextPage) {
                            snapToPage(finalPage, PAGE_SNAP_DEFAULT_DURATION, DIR_RIGHT);
                        } else {
                            // we haven't gone anywhere so we need to normalize and snap back
                            snapToDestination();
                        }
                    } else {
                        onUnhandledTap(event);
                    }
                } else {
                    // Release: velocity in pixels per second, capped at the platform maximum.
                    final float x = event.getX(event.findPointerIndex(mActivePointerId));

                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(mActivePointerId);
                    mTotalMotionX += Math.abs(mLastMotionX + mLastMotionXRemainder - x);

                    int page = 0;
                    int pageOrientation;
                    // Counts as a fling only when the travel exceeds MIN_LENGTH_FOR_FLING and the
                    // speed exceeds mSnapVelocity.
                    boolean isEnoughMoving = mTotalMotionX > MIN_LENGTH_FOR_FLING
                            && Math.abs(velocityX) > mSnapVelocity;

                    // Go to nearest page
                    if (!isEnoughMoving) {
                        page = getPageNearestToCenterOfScreen();
                        pageOrientation = DIR_SHORTEST;
                    } else if (velocityX > 0) { // Leftward
                        if (x < mDownMotionX) {
                            page = mCurrentPage;
                        } else {
                            page = mCurrentPage - 1;
                        }
                        pageOrientation = DIR_LEFT;
                    } else { // Rightward
                        if (x > mDownMotionX) {
                            page = mCurrentPage;
                        } else {
                            page = mCurrentPage + 1;
                        }
                        pageOrientation = DIR_RIGHT;
                    }

                    final int finalPage = getAdjustedPageIndex(page);
                    // Snaps only when the target differs from both the current and the pending
                    // page; otherwise it settles on the nearest page.
                    final boolean isFlingingPastCurrentPage = (finalPage != mCurrentPage)
                            && (finalPage != mNextPage);

                    if (isFlingingPastCurrentPage) {
                        snapToPageBasedOnVelocity(page, velocityX, pageOrientation);
                    } else {
                        snapToDestination();
                    }
                }
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                break;
            default:
                break;
        }

        return true;
    }

    protected boolean hasElasticScrollIndicator() {
        return true;
    }

    /**
     * Sets the indicator transparent; the immediately flag is not consulted.
     */
    public void hideScrollingIndicator(boolean immediately) {
        if (getChildCount() < 1 || !isScrollingIndicatorEnabled()) {
            return;
        }

        getScrollingIndicator();
        if (mScrollIndicator != null) {
            updateScrollingIndicatorPosition();
            mScrollIndicator.setAlpha(0f);
        }
    }

    protected boolean hitsNextPage(float x, float y) {
        // A touch right of the current page's right margin plus spacing; e.g. width 1080, inset
        // 40, spacing 20 gives x > 1060.
        return (x > (getMeasuredWidth() - getRelativeChildOffset(mCurrentPage) + mPageSpacing));
    }

    protected boolean hitsPreviousPage(float x, float y) {
        // A touch left of the current page's left inset minus spacing; with inset 40 and spacing
        // 20, x < 20.
        return (x < (getRelativeChildOffset(mCurrentPage) - mPageSpacing));
    }

    protected int indexToPage(int index) {
        return index;
    }

    protected void init() {
        // The Scroller eases out with the quintic ScrollInterpolator.
        mScroller = new Scroller(getContext(), new ScrollInterpolator());
        mCurrentPage = 0;
        mCenterPagesVertically = true;

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = getResources().getDimensionPixelSize(
                R.dimen.touch_slop);
        mDriftSlop = getResources().getDimensionPixelSize(
                R.dimen.drift_slop);
        mPagingTouchSlop = configuration.getScaledPagingTouchSlop();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
        mDensity = getResources().getDisplayMetrics().density;

        // Velocities scale with density; at density 3 both minimums become 4500.
        mMinFlingVelocity = (int) (1500 * mDensity);
        mMinSnapVelocity = (int) (MIN_SNAP_VELOCITY * mDensity);

        // Set up the OnHierarchyChangeListener
        setOnHierarchyChangeListener(this);
        // Shared by changeState: passed to each animated transition and called directly, with
        // null, on the non-animated path.
        mChangeStateAnimationListener = new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing mAnimator is what makes isSwitchingState report false.
                mAnimator = null;
                if (isNormal()) {
                    if (mLauncher != null) {
                        if (isPrivatePage(mCurrentPage)) {
                            mLauncher.fadeOutLiveWeather(0);
                        } else if (mLauncher.isInWorkspace()) {
                            mLauncher.canShowStatusBar();
                        }
                        mLauncher.setWeatherIsToggleBarOpen(false);
                    }
                    exitSmallState();
                } else {
                    if (mLauncher != null) {
                        mLauncher.fadeInLiveWeather(50);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {
                setCanUpdateWallpaper(true);
            }

        };
    }

    /**
     * Sizes every per-page transition array to the child count; when the count is unchanged the
     * old arrays and values are kept, otherwise new zero-filled arrays replace them.
     */
    protected void initAnimationArrays() {
        final int childCount = getChildCount();
        if (mOldTranslationXs != null && mOldTranslationXs.length == childCount) {
            return;
        }
        mOldTranslationXs = new float[childCount];
        mOldTranslationYs = new float[childCount];
        mOldScaleXs = new float[childCount];
        mOldScaleYs = new float[childCount];
        mOldBackgroundAlphas = new float[childCount];
        mOldBackgroundAlphaMultipliers = new float[childCount];
        mOldAlphas = new float[childCount];
        mOldRotationYs = new float[childCount];

        mNewTranslationXs = new float[childCount];
        mNewTranslationYs = new float[childCount];
        mNewScaleXs = new float[childCount];
        mNewScaleYs = new float[childCount];
        mNewBackgroundAlphas = new float[childCount];
        mNewBackgroundAlphaMultipliers = new float[childCount];
        mNewAlphas = new float[childCount];
        mNewRotationYs = new float[childCount];

        mOffsetXs = new float[childCount];
    }

    protected boolean initFinished() {
        final int count = getChildCount();
        if (count == 0) {
            Log.w(TAG, this + " has no child ,just return false in initFinished() ");
            return false;
        }
        return true;
    }

    /**
     * Resizes the three offset caches to the child count and marks every entry -1; with no
     * children they become null and offsets are computed on each call.
     */
    protected void invalidateCachedOffsets() {
        final int childCount = getChildCount();
        if (childCount == 0) {
            mChildOffsets = null;
            mChildRelativeOffsets = null;
            mChildOffsetsWithLayoutScale = null;
        } else {
            mChildOffsets = new int[childCount];
            mChildRelativeOffsets = new int[childCount];
            mChildOffsetsWithLayoutScale = new int[childCount];

            for (int i = 0; i < childCount; i++) {
                mChildOffsets[i] = -1;
                mChildRelativeOffsets[i] = -1;
                mChildOffsetsWithLayoutScale[i] = -1;
            }
        }
    }

    public boolean isFastDrawing() {
        // Idle means no finger scrolling and no snap pending; isScrolling is its negation.
        return mTouchState == TOUCH_STATE_REST && mNextPage == INVALID_PAGE;
    }

    public boolean isFinishedSwitchingState() {
        // Counts as finished once the transition passes halfway.
        return !isSwitchingState() || mTransitionProgress > 0.5f;
    }

    public boolean isInResetState() {
        return (mTouchState == TOUCH_STATE_REST);
    }

    public boolean isInSeekbarMode() {
        // Refreshes the flag before reporting it.
        updateSeekbarMode();
        return mIsInSeekBarMode;
    }

    public boolean isLocked() {
        // Locked while in seek-bar mode or while visibly scrolling.
        if (isInSeekbarMode() || (isScrolling() && getVisibility() == View.VISIBLE)) {
            Log.i(TAG, " isLocked isInSeekbarMode = " + isInSeekbarMode());
            Log.i(TAG, " isLocked isScrolling() = " + isScrolling());
            Log.i(TAG, " isLocked getVisibility() = " + getVisibility());
            return true;
        }
        return false;
    }

    public boolean isLoopingEnabled() {
        // Looping needs at least two pages; scrollTo and scrollBy wrap only in NORMAL state as
        // well.
        return getPageCount() > 1;
    }

    public boolean isNormal() {
        return mState == State.NORMAL;
    }

    protected boolean isPageMoving() {
        return mIsPageMoving;
    }

    public boolean isPlayEffectPreview() {
        return false;
    }

    public boolean isPrivatePage(int index) {
        return false;
    }

    public boolean isQuickView() {
        return mState == State.QUICK_VIEW;
    }

    @Override
    public boolean isScrolling() {
        return !isFastDrawing();
    }

    protected boolean isScrollingIndicatorEnabled() {
        return !LauncherApplication.isScreenLarge() && !mLauncher.isPageListViewVisible();
    }

    public boolean isSpringLoaded() {
        return mState == State.SPRING_LOADED;
    }

    public boolean isSwitchingState() {
        return mAnimator != null;
    }

    @Override
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    protected void notifyPageSwitchListener() {
        // Reports the current page, which may be null when mCurrentPage is out of range.
        if (mPageSwitchListener != null) {
            mPageSwitchListener.onPageSwitch(getPageAt(mCurrentPage), mCurrentPage);
        }
    }

    public void onChildViewAdded(View parent, View child) {
        // Invalidate cached values
        invalidate();
        invalidateCachedOffsets();
    }

    public void onChildViewRemoved(View parent, View child) {
        // Removal only runs the mini-mode hook; caches are rebuilt at the next measure.
        animateToNormalInMini(false);
    }

    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        return true;
    }

    @Override
    public boolean onExitScrollArea() {
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Pointer-class sources such as a mouse wheel turn one page per scroll event.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_SCROLL: {
                    // Handle mouse (or ext. device) by shifting the page depending on the scroll
                    final float vscroll;
                    final float hscroll;
                    // With Shift held, the vertical axis drives the page direction without being
                    // negated.
                    if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) != 0) {
                        vscroll = 0;
                        hscroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                    } else {
                        // Otherwise the vertical axis is negated, so a wheel movement with a
                        // negative vertical value turns to the next page.
                        vscroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                        hscroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
                    }
                    if (hscroll != 0 || vscroll != 0) {
                        if (hscroll > 0 || vscroll > 0) {
                            scrollRight();
                        } else {
                            scrollLeft();
                        }
                        return true;
                    }
                }
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onHoverEvent(android.view.MotionEvent event) {
        // Consumes every hover event.
        return true;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Scrolled events report the current page as both from and to index, with the page count.
        event.setScrollable(true);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
            event.setFromIndex(mCurrentPage);
            event.setToIndex(mCurrentPage);
            event.setItemCount(getChildCount());
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setScrollable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Samples every event so a fling started after interception has velocity data.
        acquireVelocityTrackerAndAddMovement(ev);
        boolean shouldIntercept;

        if (getChildCount() <= 0) {
            return super.onInterceptTouchEvent(ev);
        }

        final int action = ev.getAction();

        // Once scrolling, moves are taken without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && (mTouchState == TOUCH_STATE_SCROLLING)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                // With an active pointer a move only checks the slop; without one it falls through
                // into the down handling.
                if (mActivePointerId != INVALID_POINTER) {
                    determineScrollingStart(ev);
                    break;
                }
                // No active pointer means the down event was missed, so treat this move as a down.
            }
            case MotionEvent.ACTION_DOWN: {
                acquireVelocityTrackerAndAddMovement(ev);

                if (!motionTrackingIsCurrent) {
                    updateMotionTracking(ev);
                }
                // Remember location of down touch
                final float x = ev.getX();
                final float y = ev.getY();
                mTotalMotionX = 0f;
                mActivePointerId = ev.getPointerId(0);
                mAllowLongPress = true;

                /*
                 * If being flinged and user touches the screen, initiate drag;
                 * otherwise don't.  mScroller.isFinished should be false when
                 * being flinged.
                 */
                final int xDist = Math.abs(mScroller.getFinalX() - mScroller.getCurrX());
                final boolean finishedScrolling = (mScroller.isFinished() || xDist < mTouchSlop);

                if (finishedScrolling) {
                    mTouchState = TOUCH_STATE_REST;
                    mScroller.abortAnimation();
                    resetTranslationForPages();

                } else {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mAllowLongPress = false;
                }

                // After the branches above the state is REST or SCROLLING, so a down in the margin
                // beside the current page overrides either, including SCROLLING.
                if (mTouchState != TOUCH_STATE_PREV_PAGE && mTouchState != TOUCH_STATE_NEXT_PAGE
                        && getChildCount() > 0) {
                    if (hitsPreviousPage(x, y)) {
                        mTouchState = TOUCH_STATE_PREV_PAGE;
                    } else if (hitsNextPage(x, y)) {
                        mTouchState = TOUCH_STATE_NEXT_PAGE;
                    }
                }
                mLastPageForVibrate = mCurrentPage;
                break;
            }
            case MotionEvent.ACTION_UP:
                // A drifting gesture is settled on the nearest page before the state resets.
                if (mTouchState == TOUCH_STATE_DRIFTING) {
                    snapToDestination();
                }
                mTouchState = TOUCH_STATE_REST;
                mAllowLongPress = false;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                motionTrackingIsCurrent = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_STATE_DRIFTING) {
                    snapToDestination();
                }
                mTouchState = TOUCH_STATE_REST;
                mAllowLongPress = false;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                motionTrackingIsCurrent = false;
                break;
            // A pointer lift hands tracking over and drops velocity samples collected so far.
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                releaseVelocityTracker();
                motionTrackingIsCurrent = false;
                break;
            default:
                break;
        }

        // Intercept while scrolling, or whenever more than two pointers are down.
        shouldIntercept = !(ev.getPointerCount() <= 2
                && (mTouchState == TOUCH_STATE_REST || mTouchState == TOUCH_STATE_DRIFTING));

        return shouldIntercept;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without data nothing is placed and the first-layout scroll is deferred.
        if (!mIsDataReady) {
            Log.i(TAG, " mIsDataReady is not ready , just return ");
            return;
        }
        // Pages start at page 0's inset and each one advances by its scaled width plus spacing,
        // while being laid out at its unscaled width; e.g. 1080 pages at scale 0.8 with spacing 20
        // start at inset, inset + 884, inset + 1768. GONE pages take no slot.
        int childLeft = 0;
        int paddingTop = getPaddingTop();
        int verticalPadding = paddingTop + getPaddingBottom();

        int childCount = getChildCount();

        if (childCount > 0) {
            childLeft = getRelativeChildOffset(0);
        }
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = getScaledMeasuredWidth(child);
                final int childHeight = child.getMeasuredHeight();
                int childTop = paddingTop;
                int childVerticalSpace = verticalPadding;
                ViewGroup.LayoutParams pa = child.getLayoutParams();
                if (pa instanceof ViewGroup.MarginLayoutParams) {
                    final MarginLayoutParams lp = (MarginLayoutParams) pa;
                    childVerticalSpace += lp.topMargin + lp.bottomMargin;
                    childTop = paddingTop + lp.topMargin;
                }

                // Centres each page in the height left after padding and margins.
                if (mCenterPagesVertically) {
                    childTop += (getMeasuredHeight() - childVerticalSpace - childHeight) / 2;
                }
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + childHeight);
                childLeft += childWidth + mPageSpacing;
            }
        }

        // On the first real layout the view jumps to the current page with scroll bars suppressed;
        // clearing mFirstLayout is what allows changeState to run.
        if (mFirstLayout && mCurrentPage >= 0 && mCurrentPage < getChildCount()) {
            setHorizontalScrollBarEnabled(false);
            int newX = getChildOffset(mCurrentPage) - getRelativeChildOffset(mCurrentPage);
            scrollTo(newX, 0);
            mScroller.setFinalX(newX);
            setHorizontalScrollBarEnabled(true);
            mFirstLayout = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingPageLeft = getPaddingLeft();
        int paddingPageTop = getPaddingTop();
        int paddingPageRight = getPaddingRight();
        int paddingPageBottom = getPaddingBottom();
        // Before data is ready pages are not measured and the offset caches are left as they are.
        if (!mIsDataReady) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Width has to be exact; any other mode throws.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("Workspace can only be used in EXACTLY mode.");
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingWidth = paddingPageLeft + paddingPageRight;
        int paddingHeight = paddingPageTop + paddingPageBottom;
        int maxChildMeasureHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getPageAt(i);
            int widthSpec = MeasureSpec.EXACTLY;
            // Pages get the padded width and height, minus vertical margins, as an exact size or
            // as a cap when they wrap content.
            if (child.getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
                widthSpec = MeasureSpec.AT_MOST;
            }
            int heightSpec = MeasureSpec.EXACTLY;
            if (child.getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.AT_MOST;
            }
            final int measureWidth = widthSpecSize - paddingWidth;

            int measureHeight = heightSpecSize - paddingHeight;
            if (child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                measureHeight -= lp.bottomMargin + lp.topMargin;
            }
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, widthSpec);
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, heightSpec);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            maxChildMeasureHeight = Math.max(maxChildMeasureHeight, child.getMeasuredHeight());
        }

        int heightMeasureSize = heightSpecSize;
        // When only a cap is given, height becomes the tallest page plus padding.
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            heightMeasureSize = maxChildMeasureHeight + paddingHeight;
        }

        setMeasuredDimension(widthSpecSize, heightMeasureSize);

        // Offsets depend on the new sizes, so the caches are cleared before mMaxScrollX is
        // derived.
        invalidateCachedOffsets();
        updateScrollingIndicatorPosition();

        if (childCount > 0) {
            // Scroll position of the last page; e.g. 5 pages 1080 wide with no spacing or inset
            // give 4320.
            mMaxScrollX = getChildOffset(childCount - 1)
                    - getRelativeChildOffset(childCount - 1);
        } else {
            mMaxScrollX = 0;
        }
    }

    /**
     * Used with more than two pointers: if the tracked pointer lifts, tracking moves to the last
     * pointer, or the one before it if the last one lifted; e.g. with 3 pointers and index 2
     * lifting, index 1 takes over.
     */
    protected void onOtherPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // Hand tracking over to the last remaining pointer
            int newActivePointerIndex = ev.getPointerCount() - 1;
            if (pointerIndex == newActivePointerIndex) {
                newActivePointerIndex--;
            }
            mLastMotionX = ev.getX(newActivePointerIndex);
            mLastMotionY = ev.getY(newActivePointerIndex);
            mLastMotionXRemainder = 0f;
            mActivePointerId = ev.getPointerId(newActivePointerIndex);
            // Samples from the lifted pointer are discarded; a new tracker is obtained on the next
            // event.
            releaseVelocityTracker();
        }
    }

    protected void onPageBeginMoving() {
        // Hook for subclasses to add layers around the current page; empty in this class.
        enableLRHardwareType(mCurrentPage);
    }

    protected void onPageEndMoving() {
        // Drops page layers, then shows the indicator except on a private page in NORMAL state.
        disableAllPageHardwareType();

        if (!isNormal()) {
            showScrollingIndicator(true);
        } else if (isPrivatePage(mCurrentPage)) {
            hideScrollingIndicator(true);
        } else {
            showScrollingIndicator(true);
        }

        // Reset the pivot for scale effect.
        if (Setting.isCurrentEffectNeedResetParam()) {
            final int pageCount = getPageCount();
            View pageView;
            for (int i = 0; i < pageCount; ++i) {
                pageView = getChildAt(i);
                pageView.setPivotX(pageView.getMeasuredWidth() / 2.0f);
                pageView.setPivotY(pageView.getMeasuredHeight() / 2.0f);
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus goes to the page being snapped to, else the current page.
        int focusPage = mNextPage != INVALID_PAGE ? mNextPage : mCurrentPage;
        View v = getPageAt(focusPage);
        if (v != null) {
            return v.requestFocus(direction, previouslyFocusedRect);
        }
        return false;
    }

    /**
     * Two-pointer hand-off: the other of indices 0 and 1 takes over, and mDownMotionX moves with
     * it so the release compares against the new finger's start.
     */
    protected void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // Hand tracking over to the other pointer
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = mLastMotionX = ev.getX(newPointerIndex);
            mLastMotionY = ev.getY(newPointerIndex);
            mLastMotionXRemainder = 0f;
            mActivePointerId = ev.getPointerId(newPointerIndex);
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Skip touch handling if there are no pages to swipe
        if (getChildCount() <= 0) {
            // No pages: the base class handles the event.
            return super.onTouchEvent(ev);
        }
        acquireVelocityTrackerAndAddMovement(ev);

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!motionTrackingIsCurrent) {
                    updateMotionTracking(ev);
                }
                // A down stops a running snap where it is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                // Remember where the motion event started
                mTotalMotionX = 0;
                mActivePointerId = ev.getPointerId(0);
                // Starts the moving hooks if interception already put the gesture in SCROLLING.
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    pageBeginMoving();
                }
                break;

            case MotionEvent.ACTION_UP:
                // Same release logic as handleMotionEvent: margin taps move one page, other taps
                // go to onUnhandledTap, drags pick a page from distance and velocity.
                if (mTouchState != TOUCH_STATE_SCROLLING && mTouchState != TOUCH_STATE_DRIFTING) {
                    if (mTouchState == TOUCH_STATE_PREV_PAGE) {
                        // at this point we have finished going to the previous page, either by
                        // scrolling or swiping
                        int finalPage = getAdjustedPageIndex(mCurrentPage - 1);
                        if (finalPage != mCurrentPage && finalPage != mNextPage) {
                            snapToPage(finalPage, PAGE_SNAP_DEFAULT_DURATION, DIR_LEFT);
                        } else {
                            // we haven't gone anywhere so we need to normalize and snap back
                            snapToDestination();
                        }
                    } else if (mTouchState == TOUCH_STATE_NEXT_PAGE) {
                        // at this point we have finished going to the next page, either by
                        // scrolling or swiping
                        int finalPage = getAdjustedPageIndex(mCurrentPage + 1);
                        if (finalPage != mCurrentPage && finalPage != mNextPage) {
                            snapToPage(finalPage, PAGE_SNAP_DEFAULT_DURATION, DIR_RIGHT);
                        } else {
                            // we haven't gone anywhere so we need to normalize and snap back
                            snapToDestination();
                        }
                    } else {
                        onUnhandledTap(ev);
                    }
                } else {
                    final float x = ev.getX(ev.findPointerIndex(mActivePointerId));

                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity(mActivePointerId);
                    mTotalMotionX += Math.abs(mLastMotionX + mLastMotionXRemainder - x);

                    // Go to nearest page
                    int page = 0;
                    int pageOrientation; // the orientation of snapping in case of a failed fling
                    // Both travel and speed thresholds must be exceeded for a fling.
                    boolean isEnoughMoving = mTotalMotionX > MIN_LENGTH_FOR_FLING
                            && Math.abs(velocityX) > mSnapVelocity;

                    if (!isEnoughMoving) {
                        page = getPageNearestToCenterOfScreen();
                        pageOrientation = DIR_SHORTEST;
                    } else if (velocityX > 0) { // Leftward
                        if (x < mDownMotionX) {
                            page = mCurrentPage;
                        } else {
                            page = mCurrentPage - 1;
                        }
                        pageOrientation = DIR_LEFT;
                    } else { // Rightward
                        if (x > mDownMotionX) {
                            page = mCurrentPage;
                        } else {
                            page = mCurrentPage + 1;
                        }
                        pageOrientation = DIR_RIGHT;
                    }

                    final int finalPage = getAdjustedPageIndex(page);
                    final boolean isFlingingPastCurrentPage = (finalPage != mCurrentPage)
                            && (finalPage != mNextPage);
                    if (isFlingingPastCurrentPage) {
                        snapToPageBasedOnVelocity(page, velocityX, pageOrientation);
                    } else {
                        snapToDestination();
                    }
                }

                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                // The next gesture will reset motion tracking on its down.
                motionTrackingIsCurrent = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // Scroll to follow the motion event
                    final float x = ev.getX(ev.findPointerIndex(mActivePointerId));
                    // Delta includes the carried sub-pixel remainder.
                    final float deltaX = mLastMotionX + mLastMotionXRemainder - x;

                    mTotalMotionX += Math.abs(deltaX);

                    // Moves under one pixel leave mLastMotionX unchanged so they add up.
                    if (Math.abs(deltaX) >= 1.0f) {
                        if (!mDeferScrollUpdate) {
                            scrollBy((int) deltaX, 0);
                        } else {
                            invalidate();
                        }

                        mLastMotionX = x;
                        mLastMotionXRemainder = deltaX - (int) deltaX;
                    } else {
                        awakenScrollBars();
                    }
                } else {
                    determineScrollingStart(ev);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // Cancelling a drag or drift still settles on a page.
                if (mTouchState == TOUCH_STATE_SCROLLING || mTouchState == TOUCH_STATE_DRIFTING) {
                    snapToDestination();
                }
                mTouchState = TOUCH_STATE_REST;
                mActivePointerId = INVALID_POINTER;
                releaseVelocityTracker();
                motionTrackingIsCurrent = false;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // A lift with two pointers hands over tracking without ending the gesture.
                onSecondaryPointerUp(ev);
                motionTrackingIsCurrent = false;
                break;

            default:
                break;
        }

        return true;
    }

    protected void onUnhandledTap(MotionEvent e) {
    }

    protected void pageBeginMoving() {
        // Runs onPageBeginMoving once per movement.
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            onPageBeginMoving();
        }
    }

    protected void pageEndMoving() {
        // Runs onPageEndMoving once per movement; mLauncher is dereferenced on every call.
        if (mIsPageMoving) {
            mIsPageMoving = false;
            onPageEndMoving();
        }
        mLauncher.setWeatherIsInPrivatePage(isPrivatePage(mCurrentPage));
    }

    public void registerPagePointViewCallBack() {
        // Expects the indicator to exist.
        getScrollingIndicator().registerCallBack(this);
    }

    protected void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int page = indexToPage(indexOfChild(child));
        // Outside touch mode, focus landing on another page snaps to it.
        if (page >= 0 && page != getCurrentPage() && !isInTouchMode()) {
            snapToPage(page);
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        int page = indexToPage(indexOfChild(child));
        // Snaps when the child is on another page or a scroll is still running, and reports
        // handled.
        if (page != mCurrentPage || !mScroller.isFinished()) {
            snapToPage(page);
            return true;
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child taking over touch cancels any pending long press on the current page.
        if (disallowIntercept) {
            // We need to make sure to cancel our long press if
            // a scrollable widget takes over touch events
            final View currentPage = getPageAt(mCurrentPage);
            currentPage.cancelLongPress();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Undoes setFinalScrollForPageChange by restoring the saved scroll and the page's saved
     * transforms.
     */
    public void resetFinalScrollForPageChange(int i) {
        if (i >= 0) {
            BaseCellLayout cl = (BaseCellLayout) getChildAt(i);
            setScrollX(mSavedScrollX);
            cl.setTranslationX(mSavedTranslationX);
            cl.setRotationY(mSavedRotationY);
        }
    }

    /**
     * Restores every page, cast to ViewGroup, to an untransformed, opaque, centre-pivoted state;
     * outside NORMAL the shrink factor stays and translationY is left as is.
     */
    public void resetTranslationForPages() {
        for (int i = 0; i < getChildCount(); i++) {
            final ViewGroup vg = (ViewGroup) getChildAt(i);
            vg.setPivotX(vg.getMeasuredWidth() / 2.0f);
            vg.setPivotY(vg.getMeasuredHeight() / 2.0f);
            vg.setTranslationX(0f);

            if (isNormal()) {
                vg.setTranslationY(0f);
                vg.setScaleX(1.0f);
                vg.setScaleY(1.0f);
            } else {
                vg.setScaleX(mSpringLoadedShrinkFactor);
                vg.setScaleY(mSpringLoadedShrinkFactor);
            }
            vg.setRotation(0f);
            vg.setRotationY(0f);
            vg.setAlpha(1f);
        }
    }

    protected void screenScrolled(int screenCenter) {
        // Hook for per-frame scroll effects; here it only keeps the indicator current.
        if (isScrollingIndicatorEnabled()) {
            updateScrollingIndicator();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Looped: once past either end the position shifts by a full cycle, page count × width, so
        // the same page stays under the screen. Example: 4 pages 1080 wide, mMaxScrollX 3240: 4330
        // becomes 10, and -1085 becomes 3235.
        int newX = mUnboundedScrollX + x;
        if (isLoopingEnabled() && isNormal()) {
            // Wrap around when scrolling past either end of the looped range
            int pageTotWidth = getMeasuredWidth() + mPageSpacing;
            if (newX >= mMaxScrollX + pageTotWidth) {
                newX = newX - pageTotWidth - mMaxScrollX;
            } else if (newX <= -pageTotWidth) {
                newX = newX + pageTotWidth + mMaxScrollX;
            }
        }
        scrollTo(newX, getScrollY() + y);
    }

    protected void scrollEnd() {
    }

    public void scrollLeft() {
        // When a snap is running, the step is taken from its target so repeated calls queue
        // further pages; snapToPageInternal wraps or clamps the index.
        if (mScroller.isFinished()) {
            snapToPage(mCurrentPage - 1, PAGE_SNAP_DEFAULT_DURATION, DIR_LEFT);
        } else {
            snapToPage(mNextPage - 1, PAGE_SNAP_DEFAULT_DURATION, DIR_LEFT);
        }
    }

    public void scrollRight() {
        if (mScroller.isFinished()) {
            snapToPage(mCurrentPage + 1, PAGE_SNAP_DEFAULT_DURATION, DIR_RIGHT);
        } else {
            snapToPage(mNextPage + 1, PAGE_SNAP_DEFAULT_DURATION, DIR_RIGHT);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Looped scrolling needs more than one page and NORMAL state.
        if (isLoopingEnabled() && isNormal()) {
            scrollToLooped(x, y);
        } else {
            scrollToNonLooped(x, y);
        }
    }

    /**
     * No clamping, so positions beyond either end are kept for the wrap logic.
     */
    protected void scrollToLooped(int x, int y) {
        mUnboundedScrollX = x;
        super.scrollTo(x, y);
    }

    /**
     * Moves every page by the same amount the scroll is about to change, then jumps to newPage, so
     * pages stay visually where they were.
     */
    protected void scrollToNewPageWithoutMovingPages(int newPage) {
        int newX = getChildOffset(newPage) - getRelativeChildOffset(newPage);
        int delta = newX - getScrollX();

        final int pageCount = getChildCount();
        for (int i = 0; i < pageCount; i++) {
            View page = getPageAt(i);
            page.setX(page.getX() + delta);
        }
        setCurrentPage(newPage);
    }

    protected void scrollToNonLooped(int x, int y) {
        // For a PreviewView with several pages, a request past mMaxScrollX first widens it to
        // (count - 1) × screen width.
        if ((this instanceof PreviewView) && (getChildCount() > 1)) {
            mMaxScrollX = (x > mMaxScrollX) ? (getChildCount() - 1) * Utilities.sScreenWidth : mMaxScrollX;
        }
        mUnboundedScrollX = x;
        // Clamps to [0, mMaxScrollX], keeping mUnboundedScrollX equal to the applied position.
        if (x < 0) {
            mUnboundedScrollX = 0;
            super.scrollTo(0, y);
        } else if (x > mMaxScrollX) {
            mUnboundedScrollX = mMaxScrollX;
            super.scrollTo(mMaxScrollX, y);
        } else {
            super.scrollTo(x, y);
        }
    }

    public void setAllowLongPress(boolean allowLongPress) {
        mAllowLongPress = allowLongPress;
    }


    public void setBackgroundAlpha(float alpha) {
        // Redraws only when the value changes.
        if (alpha != mBackgroundAlpha) {
            mBackgroundAlpha = alpha;
            invalidate();
        }
    }

    /**
     * Empty in this class.
     */
    public void setCanUpdateWallpaper(boolean status) {
    }

    /**
     * Jumps to page, clamped to [0, count - 1], with no animation, aborting any snap, then
     * refreshes indicator and listeners. With no pages only the abort happens.
     */
    void setCurrentPage(int page) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }

        mCurrentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        mLastPageForVibrate = mCurrentPage;
        updateCurrentPageScroll();
        updateScrollingIndicator();
        notifyPageSwitchListener();
        invalidate();
    }

    /**
     * Saves the scroll position and the page's translation, then shows page i centred with no
     * translation or rotation.
     */
    public void setFinalScrollForPageChange(int i) {
        if (i >= 0) {
            mSavedScrollX = getScrollX();
            BaseCellLayout cl = (BaseCellLayout) getChildAt(i);
            mSavedTranslationX = cl.getTranslationX();
            setScrollX(getChildOffset(i) - getRelativeChildOffset(i));
            cl.setTranslationX(0.0f);
            cl.setRotationY(0.0f);
        }
    }

    /**
     * The offset caches are reset, then measure and layout are forced synchronously so new offsets
     * apply at once.
     */
    public void setLayoutScale(float layoutScale) {
        mLayoutScale = layoutScale;
        invalidateCachedOffsets();
        int childCount = getChildCount();
        // we have to walk get and set the x/y values of each child since changing the layout
        // scale will not immediately take effect.
        float[] childrenX = new float[childCount];
        float[] childrenY = new float[childCount];
        View child;

        // Positions are captured before relayout and restored after it so pages do not jump
        // visibly.
        for (int i = 0; i < childCount; i++) {
            child = getPageAt(i);
            childrenX[i] = child.getX();
            childrenY[i] = child.getY();
        }

        int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        requestLayout();
        // in case we are not marked dirty, we force a measure here
        measure(widthSpec, heightSpec);
        layout(getLeft(), getTop(), getRight(), getBottom());

        for (int i = 0; i < childCount; i++) {
            child = getPageAt(i);
            child.setX(childrenX[i]);
            child.setY(childrenY[i]);
        }
        // Moves the scroll to the current page's new offset while shifting pages to compensate.
        scrollToNewPageWithoutMovingPages(mCurrentPage);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // Applied to existing pages only.
        mLongClickListener = l;
        final int count = getPageCount();
        for (int i = 0; i < count; ++i) {
            getPageAt(i).setOnLongClickListener(l);
        }
    }

    public void setPageSpacing(int pageSpacing) {
        mPageSpacing = pageSpacing;
        // Offsets depend on spacing, so the caches are cleared.
        invalidateCachedOffsets();
    }

    public void setPageSpacingInMiniMode(int pageSpacingInMiniMode) {
        mPageSpacingInMiniMode = pageSpacingInMiniMode;
    }

    /**
     * Register a callback to be used when the user switches from one page to another.
     */
    public void setPageSwitchListener(PageSwitchListener pageSwitchListener) {
        mPageSwitchListener = pageSwitchListener;
        if (mPageSwitchListener != null) {
            mPageSwitchListener.onPageSwitch(getPageAt(mCurrentPage), mCurrentPage);
        }
    }

    public void setPageZoom(float pageZoom) {
        mPageZoom = pageZoom;
        invalidate();
    }

    protected boolean shouldDrawChild(View child) {
        // Fully transparent pages count as not needing to be drawn.
        return child.getAlpha() > 0f;
    }

    /**
     * Makes the indicator opaque; the immediately flag is not consulted.
     */
    public void showScrollingIndicator(boolean immediately) {
        if (getChildCount() < 1) {
            Log.i(TAG, "showScrollingIndicator, getChildCount() < 1, return");
            return;
        }

        if (!isScrollingIndicatorEnabled()) {
            Log.i(TAG, "showScrollingIndicator, !isScrollingIndicatorEnabled(), return");
            return;
        }

        getScrollingIndicator();
        if (mScrollIndicator != null) {
            updateScrollingIndicatorPosition();
            mScrollIndicator.setAlpha(1f);
        }
    }

    protected void snapToDestination() {
        // Settles on the nearest page with a fixed 400 ms snap.
        snapToPageWithDuration(getPageNearestToCenterOfScreen(), 400);
    }

    protected void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_DEFAULT_DURATION);
    }

    protected void snapToPage(int whichPage, int duration) {
        snapToPageWithDuration(whichPage, duration);
    }

    protected void snapToPage(int whichPage, int duration, int pageOrientation) {
        snapToPageInternal(whichPage, duration, pageOrientation);
    }

    /**
     * Below mMinFlingVelocity the page turns in the default time. Faster flings get a duration of
     * 3 × round(1000 × distance / speed), where distance stays near half a screen. Example: width
     * 1080, distance to travel 1080, ratio 1, distance 540 + 540 × 0.233 = 666; a speed of 4000
     * raised to a 4500 minimum gives 3 × 148 = 444 ms.
     */
    protected void snapToPageBasedOnVelocity(int whichPage, int velocity, int pageOrientation) {
        int halfScreenSize = getMeasuredWidth() / 2;

        final int finalDelta =
                getScrollXForPageIndex(whichPage, getScrollX(), pageOrientation) - mUnboundedScrollX;

        if (Math.abs(velocity) < mMinFlingVelocity) {
            // If the velocity is low enough, then treat this more as an automatic page advance
            // as opposed to an apparent physical response to flinging
            snapToPage(whichPage, PAGE_SNAP_DEFAULT_DURATION, pageOrientation);
        } else {
            // Here we compute a "distance" that will be used in the computation of the overall
            // snap duration. This is a function of the actual distance that needs to be traveled;
            // we keep this value close to half screen size in order to reduce the variance in snap
            // duration as a function of the distance the page needs to travel.
            float distanceRatio = Math.min(1.0f, 1.0f * Math.abs(finalDelta) / (2 * halfScreenSize));

            float distance = halfScreenSize + halfScreenSize *
                    distanceInfluenceForSnapDuration(distanceRatio);

            // The velocity passed on to checkFlingWeatherView in this branch is the clamped,
            // unsigned value.
            velocity = Math.max(mMinSnapVelocity, Math.abs(velocity));
            int duration = 3 * Math.round(1000 * Math.abs(distance / velocity));

            snapToPage(whichPage, duration, pageOrientation);
        }
        checkFlingWeatherView(whichPage, velocity);
    }

    /**
     * Starts the animated move towards a page. A zero delta only records the target, so
     * computeScrollHelper commits it on the next frame. Otherwise focus is cleared from the
     * current page when leaving it, and the Scroller starts from mUnboundedScrollX.
     */
    protected void snapToPageInternal(int whichPage, int duration, int pageOrientation) {
        whichPage = getAdjustedPageIndex(whichPage);

        final int newX = getScrollXForPageIndex(whichPage, getScrollX(), pageOrientation);
        final int delta = newX - mUnboundedScrollX;

        if (delta == 0) {
            mNextPage = whichPage;
            invalidate();

        } else {
            mNextPage = whichPage;

            View focusedChild = getFocusedChild();
            if (focusedChild != null && whichPage != mCurrentPage && focusedChild == getPageAt(mCurrentPage)) {
                focusedChild.clearFocus();
            }

            pageBeginMoving();
            awakenScrollBars(duration);
            // A zero duration becomes one millisecond per pixel; e.g. a delta of -1080 animates
            // for 1080 ms.
            if (duration == 0) {
                duration = Math.abs(delta);
            }
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            mScroller.startScroll(mUnboundedScrollX, 0, delta, 0, duration);
            notifyPageSwitchListener();
            invalidate();
        }
    }

    protected void snapToPageWithDuration(int whichPage, int duration) {
        // Shortest-path snap.
        snapToPage(whichPage, duration, DIR_SHORTEST);
    }

    public void startScroll(float f) {
        // Scrolls to a fraction of the scroll region; e.g. 0.5 of 4320 is 2160.
        scrollTo((int) (getScrollRegion() * f), 0);
    }

    public abstract void syncPageItems(int pageIndex, int animDelay, boolean animLoad);

    public abstract void syncPageItems(int page, boolean immediate);

    public void unRegisterPagePointViewCallBack() {
        getScrollingIndicator().unRegisterCallBack(this);
    }

    /**
     * Jumps to the current page and marks the Scroller finished at that position, so computeScroll
     * does not animate.
     */
    protected void updateCurrentPageScroll() {
        int newX = getChildOffset(mCurrentPage) - getRelativeChildOffset(mCurrentPage);
        scrollTo(newX, 0);
        mScroller.setFinalX(newX);
        mScroller.forceFinished(true);
    }

    @Override
    public void updateScrollXPercent(float p) {
        int count = getChildCount();
        int max = count > 0 ? getChildOffset(count - 1) : 0;
        int ix = (int) (max * p);
        scrollTo(ix, 0);
    }

    protected void updateScrollingIndicator() {
        // Needs at least two pages and an enabled indicator.
        if (getChildCount() <= 1) return;
        if (!isScrollingIndicatorEnabled()) return;

        getScrollingIndicator();
        if (mScrollIndicator != null) {
            updateScrollingIndicatorPosition();
        }
    }

    /**
     * Refreshes an indicator already looked up, marking the pending target page if a snap is
     * running.
     */
    protected void updateScrollingIndicatorPosition() {
        if (!isScrollingIndicatorEnabled()) {
            Log.w(TAG, " updateScrollingIndicatorPosition isScrollingIndicatorEnabled = false");
            return;
        }

        if (mScrollIndicator != null) {
            int numPages = getChildCount();
            mScrollIndicator.updateIndicators(numPages, getCurrentDropLayoutIndex());
            mScrollIndicator.invalidate();
        }
    }

    protected void vibrate() {
        // do nothing now
    }

    /**
     * Told the page and index each time the current page is committed or a snap starts, and once
     * on registration.
     */
    public interface PageSwitchListener {
        void onPageSwitch(View newPage, int newPageIndex);
    }

    public enum SlideState {
        SLIDE_NORMAL
    }

    /**
     * changeState treats any state other than NORMAL as shrunken.
     */
    public enum State {NORMAL, SPRING_LOADED, QUICK_VIEW;
    }

    /**
     * Quintic ease-out: (t - 1)^5 + 1, giving 0 at 0, 0.96875 at 0.5 and 1 at 1.
     */
    public class ScrollInterpolator implements Interpolator {
        public ScrollInterpolator() {
        }

        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1;
        }
    }

    public static class ZInterpolator implements TimeInterpolator {
        private float focalLength;

        public ZInterpolator(float foc) {
            focalLength = foc;
        }

        @Override
        public float getInterpolation(float input) {
            // Normalised so 0 maps to 0 and 1 to 1; with focal length 0.35, input 0.5 gives 0.588
            // / 0.741 ≈ 0.794.
            return (1.0f - focalLength / (focalLength + input)) /
                    (1.0f - focalLength / (focalLength + 1.0f));
        }
    }

    static class InverseZInterpolator implements TimeInterpolator {
        private ZInterpolator zInterpolator;

        public InverseZInterpolator(float foc) {
            zInterpolator = new ZInterpolator(foc);
        }

        @Override
        public float getInterpolation(float input) {
            // Mirror image of ZInterpolator; with 0.35, input 0.5 gives 1 - 0.794 ≈ 0.206.
            return 1 - zInterpolator.getInterpolation(1 - input);
        }
    }

    public static class ZoomInInterpolator implements TimeInterpolator {
        private final InverseZInterpolator inverseZInterpolator =
                new InverseZInterpolator(0.35f);
        private final DecelerateInterpolator decelerate =
                new DecelerateInterpolator(3.0f);

        @Override
        public float getInterpolation(float input) {
            // Feeds the inverse curve into a decelerate curve, 1 - (1 - x)^6; at 0.5 that is about
            // 1 - 0.794^6 ≈ 0.75. changeState uses this curve.
            return decelerate.getInterpolation(inverseZInterpolator.getInterpolation(input));
        }
    }

    public static class ZoomOutInterpolator implements TimeInterpolator {
        private final DecelerateInterpolator decelerate =
                new DecelerateInterpolator(0.75f);
        private final ZInterpolator zInterpolator =
                new ZInterpolator(0.13f);

        @Override
        public float getInterpolation(float input) {
            // Applies the Z curve, then a gentle decelerate, 1 - (1 - x)^1.5.
            return decelerate.getInterpolation(zInterpolator.getInterpolation(input));
        }
    }
}
