/*
 * Draws a page indicator: in horizontal orientation a centred row of point bitmaps, one per page,
 * with the current page shown in its focused form, and in any other orientation the inflated
 * drawable whose level tracks the current page. A press on the points asks the registered CallBack
 * to enter scroll mode; if it agrees, the view turns into a seek bar whose thumb follows the
 * finger and reports its position as a fraction of the track. Lifting or cancelling the touch
 * leaves seek bar mode and calls exitScrollMode. startAnimation drives a short point animation
 * frame by frame: onDraw calls autoPlay, which invalidates again until the duration has elapsed.
 */
package com.tallalix.home;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.tallalix.freemelite.R;

public class PagePointView extends ImageView {
    /**
     * The three debug flags are never read in this class.
     */
    private static final boolean DEBUG_DRAW = false;
    private static final boolean DEBUG_EVENTS = false;
    private static final boolean DEBUG_NORMAL = false;
    /**
     * Fallback seek bar track size in pixels, used only when the styled attributes give none.
     */
    private static final int DEFAULT_SEEKBAR_HEIGHT = 9;
    private static final int DEFAULT_SEEKBAR_WIDTH = 321;
    private static final int INVALID_POINTER = -1;
    private static final int ORIENTATION_HORIZONTAL = 1;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLL = 1;
    private static String TAG = "PagePointView";
    private CallBack mCallBack;
    private int mCurrentPage = 0;
    private int mCurrentScreen;
    private int mActivePointerId = -1;
    private int mBitmapHeight = 0;
    private int mBitmapWidth = 0;
    private boolean mAutoPlay = false;
    private int mDuration = 0;
    private Bitmap mFocusedPointBitmap = null;
    private int mInternalSpace = 0;
    /**
     * Current interpolator output that scales each point's shift in onDraw; 0 draws the plain row,
     * and it can go negative late in the animation.
     */
    private float mInterpolation = 0.0F;
    private Interpolator mInterpolator;
    private Launcher mLauncher;
    private float mLastMotionX;
    private Drawable mNavigate = null;
    private Bitmap mNormalPointBitmap = null;
    private Paint mPaint = new Paint();
    private Rect mSeekbarIconRect = new Rect(0, 0, 0, 0);
    private int mSeekBarIconWidth = 0;
    private int mSeekBarIconHeight = 0;
    private int mSeekBarBgHeight = 0;
    private Rect mSeekBarBgRect = new Rect(0, 0, 0, 0);
    private int mSeekBarBgWidth = 0;
    /**
     * Horizontal track limits, set in onSizeChanged; the thumb is clamped between them and
     * percentages are measured from mSeekBarMinLeft.
     */
    private int mSeekBarMaxRight = 0;
    private int mSeekBarMinLeft = 0;
    private boolean mSeekBarMode = false;
    private Drawable mSeekBarIcon = null;
    private Drawable mSeekBarBg = null;
    private long mStartTime = 0L;
    private int mTotalPage = 1;
    private int mTotalScreen;
    private int mTouchSlop = 0;
    /**
     * TOUCH_STATE_REST until a move passes the touch slop in seek bar mode, then
     * TOUCH_STATE_SCROLL so later moves drag the thumb.
     */
    private int mTouchState = TOUCH_STATE_REST;
    private int mOrientation = ORIENTATION_HORIZONTAL;

    public PagePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only horizontal views load the seek bar drawables, scaled point bitmaps and touch slop;
        // other orientations just read direction and spacing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagePointView, defStyle, 0);
        this.mOrientation = typedArray.getInt(R.styleable.PagePointView_direction, ORIENTATION_HORIZONTAL);
        this.mInternalSpace = typedArray.getDimensionPixelOffset(R.styleable.PagePointView_internalspace_between_point, 0);
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            this.mSeekBarBgWidth = typedArray.getDimensionPixelSize(R.styleable.PagePointView_seekbarwidth, DEFAULT_SEEKBAR_WIDTH);
            this.mSeekBarBgHeight = typedArray.getDimensionPixelSize(R.styleable.PagePointView_seekbarheight, DEFAULT_SEEKBAR_HEIGHT);
            this.mSeekBarBg = typedArray.getDrawable(R.styleable.PagePointView_seekbarbg);
            this.mSeekBarIcon = typedArray.getDrawable(R.styleable.PagePointView_seekbaricon);
            // The thumb is as tall as the track; its width depends on the screen count and is
            // computed later.
            this.mSeekBarIconHeight = this.mSeekBarBgHeight;
            Resources resources = getResources();
            // Releases any point bitmaps held before new scaled copies replace them.
            recyclePointBitmap();
            int pointSize = resources.getDimensionPixelSize(R.dimen.page_point_normal_wight);
            this.mNormalPointBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) resources.getDrawable(R.drawable.newspage_ic_launcher_page_point_normal)).getBitmap(), pointSize, pointSize, true);
            this.mFocusedPointBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) resources.getDrawable(R.drawable.newspage_ic_launcher_page_point_focused)).getBitmap(), pointSize, pointSize, true);
            // Point size used for layout comes from the scaled normal bitmap; the focused bitmap
            // is scaled to the same size.
            this.mBitmapWidth = this.mNormalPointBitmap.getWidth();
            this.mBitmapHeight = this.mNormalPointBitmap.getHeight();
            this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        typedArray.recycle();
    }

    private void autoPlay() {
        // Elapsed time since startAnimation. A duration of 0 ends the animation at once and counts
        // as fully played here.
        int duration = (int) (AnimationUtils.currentAnimationTimeMillis() - this.mStartTime);
        if (duration >= this.mDuration) {
            this.mAutoPlay = false;
        }
        // The linear fraction sets the paint alpha, while the interpolated value moves the points;
        // for example, 250 ms into a 500 ms run gives alpha 0.5, paint alpha 127 and interpolation
        // sin(0.625π), about 0.92.
        float alpha = this.mDuration == 0 ? 1.0F : ((float) duration) / ((float) this.mDuration);
        alpha = Math.min(1, Math.max(0, alpha));
        this.mInterpolation = this.mInterpolator.getInterpolation(alpha);
        this.mPaint.setAlpha((int) (255 * alpha));
        // Each invalidate leads to onDraw, which calls autoPlay again while mAutoPlay is true, so
        // this chain produces the animation frames.
        invalidate();
    }

    /**
     * Target x for point index when fully shifted; onDraw blends between the plain position and
     * this target using mInterpolation.
     */
    private int computeExpandedOffset(int offset, int index, int total, int availableWidth, int space) {
        // distance of this point from the middle of the row, in half-steps
        int delta = index * 2 + 1 - total;
        // For non-negative interpolation every point except an exact middle one is placed on a
        // fixed ten-step grid: with availableWidth 440, step is 40, and for total 5, index 0 goes
        // to 140 and index 4 to 300.
        if (this.mInterpolation >= 0) {
            if (delta != 0) {
                int step = (availableWidth - 40) / 10;
                offset = (11 - total) * step / 2 + 20 + step * index;
            }
            return offset;
        }
        if (delta == 0) {
            return offset;
        }
        // With negative interpolation a point moves half a gap toward the middle: delta 3 and
        // space 10 give 30/3/2 = 5, so offset minus 5; a negative delta adds 5 instead.
        return offset - Math.abs(delta) * space / delta / 2;
    }

    /**
     * Hit test used on ACTION_DOWN to decide whether a press may start seek bar mode; only x is
     * checked.
     */
    private boolean downInPointArea(float x) {
        boolean inArea = false;
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        if (this.mCallBack != null) {
            // Screen count and current index are refreshed from the callback here, though the hit
            // test itself uses the page count.
            this.mTotalScreen = this.mCallBack.getTotalScreen();
            this.mCurrentScreen = this.mCallBack.getCurrentDropLayoutIndex();
        }
        int width = getWidth();
        int totalPage = this.mTotalPage;
        int gapCount = 0;
        if (0 < this.mTotalPage) {
            gapCount = this.mTotalPage - 1;
        }
        int contentWidth = paddingLeft + paddingRight + totalPage * this.mBitmapWidth;
        contentWidth += gapCount * this.mInternalSpace;
        // The row is centred over the whole width including padding, so a point row of 100 px in a
        // 300 px view spans x from 100 to 200.
        int left = (width - contentWidth) >> 1;
        if (left <= x) {
            if (x <= left + contentWidth) {
                inArea = true;
            }
        }
        return inArea;
    }

    /**
     * Runs only once the callback has accepted scroll mode; fresh screen data is needed so the
     * thumb starts on the current screen.
     */
    private void enterSeekBarMode() {
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            if (!this.mSeekBarMode) {
                if (this.mCallBack != null) {
                    this.mTotalScreen = this.mCallBack.getTotalScreen();
                    this.mCurrentScreen = this.mCallBack.getCurrentDropLayoutIndex();
                }
                this.mSeekBarMode = true;
                initSeekBarIconRect();
                invalidate();
            }
        }
    }

    /**
     * Tells the callback to leave scroll mode before clearing local state; resetSeekBarMode below
     * does the same local reset without the callback.
     */
    private void exitSeekBarMode() {
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            if (this.mSeekBarMode) {
                if (this.mCallBack != null) {
                    this.mCallBack.exitScrollMode();
                }
                this.mSeekBarMode = false;
                this.mTouchState = TOUCH_STATE_REST;
                invalidate();
            }
        }
    }

    /**
     * Not clamped: with mSeekBarMinLeft 80 and width 321, x 240 gives about 0.498, and points
     * outside the track give values below 0 or above 1.
     */
    private float getMovePercent(float x) {
        return (x - this.mSeekBarMinLeft) / this.mSeekBarBgWidth;
    }

    private void initSeekBarIconRect() {
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            if (this.mTotalScreen > 0) {
                // Thumb width is the track split evenly by screen, rounded: 321 over 5 screens
                // gives 64.2 + 0.5, cast to 64.
                this.mSeekBarIconWidth = (int) (((float) this.mSeekBarBgWidth / this.mTotalScreen) + 0.5F);
                // The first and last screens use the clamp helpers so the thumb meets the track
                // ends despite rounding; slot 4 of 5 by the general formula would end at 80 + 320
                // = 400 rather than mSeekBarMaxRight 401.
                if (this.mCurrentScreen == 0) {
                    seekbarAtLeftMost();
                } else {
                    if (this.mCurrentScreen == this.mTotalScreen - 1) {
                        seekbarAtRightMost();
                    } else {
                        int left = this.mSeekBarMinLeft + this.mSeekBarIconWidth * this.mCurrentScreen;
                        // Subtraction binds tighter than the shift, so this is (height -
                        // iconHeight) / 2, centring the thumb vertically.
                        int top = getHeight() - this.mSeekBarIconHeight >> 1;
                        this.mSeekbarIconRect.set(left, top, this.mSeekBarIconWidth + left, this.mSeekBarIconHeight + top);
                    }
                }
            } else {
                // With no screens reported the thumb covers the whole track.
                this.mSeekBarIconWidth = this.mSeekBarBgWidth;
                this.mSeekbarIconRect.set(this.mSeekBarBgRect);
            }
            if (this.mSeekBarIcon != null) {
                this.mSeekBarIcon.setBounds(this.mSeekbarIconRect);
            }
            invalidate();
        }
    }

    private void moveSeekbar(float x) {
        // Bounds and the callback update only happen when the thumb rect actually changed.
        if (updateSeekbarIconRect(x)) {
            if (this.mSeekBarIcon != null) {
                this.mSeekBarIcon.setBounds(this.mSeekbarIconRect);
            }
            invalidate();
            updateCallBackScrollxPercent(getMovePercent(x));
        }
    }

    private void onSecondaryPointerUp(MotionEvent event) {
        // The upper bits of the action hold the index of the pointer that went up.
        int pointerIndex = event.getAction() >> 8;
        if (event.getPointerId(pointerIndex) != this.mActivePointerId) {
            return;
        }
        // the active pointer went up, continue with the other one
        if (pointerIndex == 0) {
            pointerIndex = 1;
        } else {
            pointerIndex = 0;
        }
        this.mLastMotionX = event.getX(pointerIndex);
        this.mActivePointerId = event.getPointerId(pointerIndex);
    }

    private void recyclePointBitmap() {
        if ((this.mNormalPointBitmap != null) && (!this.mNormalPointBitmap.isRecycled())) {
            this.mNormalPointBitmap.recycle();
            this.mNormalPointBitmap = null;
        }
        if ((this.mFocusedPointBitmap != null) && (!this.mFocusedPointBitmap.isRecycled())) {
            this.mFocusedPointBitmap.recycle();
            this.mFocusedPointBitmap = null;
        }
    }

    private void seekbarAtLeftMost() {
        int left = this.mSeekBarMinLeft;
        int iconWidth = this.mSeekBarIconWidth;
        int top = getHeight() - this.mSeekBarIconHeight >> 1;
        this.mSeekbarIconRect.set(left, top, left + iconWidth, top + this.mSeekBarIconHeight);
    }

    private void seekbarAtRightMost() {
        int right = this.mSeekBarMaxRight;
        int left = this.mSeekBarMaxRight - this.mSeekBarIconWidth;
        int top = getHeight() - this.mSeekBarIconHeight >> 1;
        this.mSeekbarIconRect.set(left, top, right, top + this.mSeekBarIconHeight);
    }

    private void startMoveSeekbar(float x) {
        // Crossing the slop only switches to scrolling and reports the starting fraction; the
        // thumb itself moves from the next ACTION_MOVE on.
        if (((int) Math.abs(x - this.mLastMotionX)) > this.mTouchSlop) {
            this.mLastMotionX = x;
            this.mTouchState = TOUCH_STATE_SCROLL;
            if (this.mCallBack != null) {
                this.mCallBack.startScroll(getMovePercent(x));
            }
        }
    }

    private void updateCallBackScrollxPercent(float percent) {
        if (this.mCallBack != null) {
            this.mCallBack.updateScrollXPercent(percent);
        }
    }

    /**
     * Places the thumb centred on x, clamped to the track, and returns whether the rect changed.
     */
    private boolean updateSeekbarIconRect(float x) {
        if (this.mTotalScreen > 0) {
            this.mSeekBarIconWidth = (int) (((float) this.mSeekBarBgWidth / this.mTotalScreen) + 0.5F);
            // If the thumb's left half would pass the left end, it is pinned there; the right end
            // is handled the same way below.
            if ((x - (this.mSeekBarIconWidth >> 1)) < this.mSeekBarMinLeft) {
                this.mLastMotionX = x;
                seekbarAtLeftMost();
                return true;
            }
            if (((this.mSeekBarIconWidth >> 1) + x) > this.mSeekBarMaxRight) {
                this.mLastMotionX = x;
                seekbarAtRightMost();
                return true;
            } else if (1.0F <= Math.abs(x - this.mLastMotionX)) {
                this.mLastMotionX = x;
                int left = (int) (x - (this.mSeekBarIconWidth >> 1));
                int top = getHeight() - this.mSeekBarIconHeight >> 1;
                this.mSeekbarIconRect.set(left, top, this.mSeekBarIconWidth + left, this.mSeekBarIconHeight + top);
                return true;
            }
        }
        // Reached when there are no screens or the move was under a pixel: the rect is set to the
        // whole track and false is returned, so moveSeekbar neither sets drawable bounds nor
        // reports a percentage.
        this.mLastMotionX = x;
        this.mSeekBarIconWidth = this.mSeekBarBgWidth;
        this.mSeekbarIconRect.set(this.mSeekBarBgRect);
        return false;
    }

    /**
     * Asks the launcher for a page-specific icon first and falls back to the shared point bitmaps
     * when it returns null; mLauncher must be set before this is called.
     */
    public Bitmap getPrivatePageIcon(int page, boolean focused) {
        Bitmap b = this.mLauncher.getPrivatePageIcon(page, focused);
        if (b != null)
            return b;
        if (focused)
            return this.mFocusedPointBitmap;
        else
            return this.mNormalPointBitmap;
    }

    public boolean isInWorkSpace() {
        // Without a launcher the view is treated as outside the workspace, which makes onDraw skip
        // private page icons.
        if (this.mLauncher == null) {
            return false;
        }
        return this.mLauncher.isInWorkspace();
    }

    public void onAnimationEnd() {
        super.onAnimationEnd();
        clearAnimation();
    }

    protected void onDraw(Canvas canvas) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        if(this.mOrientation != ORIENTATION_HORIZONTAL) {
            super.onDraw(canvas);
            return;
        }
        if(!this.mSeekBarMode) {
            int width = this.getWidth();
            int height = this.getHeight();
            int totalPageCount = this.mTotalPage;
            int currentPage = this.mCurrentPage;
            int gapCount = totalPageCount > 0 ? totalPageCount - 1 : 0;
            int contentWidth = paddingLeft + paddingRight + totalPageCount * this.mBitmapWidth + gapCount * this.mInternalSpace;
            // The starting x is centred, then padding is added back; when the row is too wide the
            // spacing is recomputed from the width left over.
            int left = (width - contentWidth) / 2 + paddingLeft;
            if (contentWidth > width) {
                // shrink the spacing so that all points fit
                this.mInternalSpace = (width - paddingLeft - paddingRight - totalPageCount * this.mBitmapWidth) / gapCount;
                left = paddingLeft;
            }

            int top = (height - this.mBitmapHeight) / 2;
            // Each point is drawn at its plain x plus (target - plain) times mInterpolation, so an
            // interpolation of 0 draws the plain row.
            for (int i = 0; i < totalPageCount; i++) {
                int expandedOffset = this.computeExpandedOffset(left, i, totalPageCount, width - paddingLeft - paddingRight, this.mInternalSpace);
                if (i == currentPage) {
                    if (this.isInWorkSpace() && this.mLauncher.getWorkspace().isPrivatePage(i)) {
                        canvas.drawBitmap(this.getPrivatePageIcon(i, true), ((expandedOffset - left) * this.mInterpolation) + left, top, mPaint);
                    } else {
                        canvas.drawBitmap(this.mFocusedPointBitmap, ((expandedOffset - left) * this.mInterpolation) + left, top, mPaint);
                    }
                } else if (this.isInWorkSpace() && this.mLauncher.getWorkspace().isPrivatePage(i)) {
                    canvas.drawBitmap(this.getPrivatePageIcon(i, false), ((expandedOffset - left) * this.mInterpolation) + left, top, mPaint);
                } else {
                    canvas.drawBitmap(this.mNormalPointBitmap, ((expandedOffset - left) * this.mInterpolation) + left, top, mPaint);
                }

                // Advance uses the possibly shrunk spacing, so all points stay within the padded
                // width.
                left = left + this.mBitmapWidth + this.mInternalSpace;
            }
            // Keeps the animation going one frame per draw until autoPlay clears mAutoPlay.
            if (this.mAutoPlay) {
                this.autoPlay();
            }
            return;
        }
        // Seek bar drawables are drawn shifted by the scroll offset, inside save and restore so
        // the canvas state is left as it was.
        canvas.save();
        canvas.translate(scrollX, scrollY);
        this.mSeekBarBg.draw(canvas);
        this.mSeekBarIcon.draw(canvas);
        canvas.translate(-scrollX, -scrollY);
        canvas.restore();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            // A horizontal view draws only its own points, so the inherited image is removed;
            // other orientations keep it as mNavigate for updateIndicators.
            setImageDrawable(null);
        } else {
            this.mNavigate = getDrawable();
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            // Parenthesised as (w - track width) / 2, so the track is centred: w 481 with track
            // 321 gives 80 and 401.
            this.mSeekBarMinLeft = w - this.mSeekBarBgWidth >> 1;
            this.mSeekBarMaxRight = w - this.mSeekBarMinLeft;
            this.mSeekBarBgRect.set(this.mSeekBarMinLeft, h - this.mSeekBarBgHeight >> 1, this.mSeekBarMaxRight, (h - this.mSeekBarBgHeight >> 1) + this.mSeekBarBgHeight);
            if ((this.mSeekBarBg != null))
                this.mSeekBarBg.setBounds(this.mSeekBarBgRect);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Without a registered callback a horizontal view handles touches as a plain view.
        if ((this.mOrientation != ORIENTATION_HORIZONTAL) || (this.mCallBack == null) || !this.mCallBack.isVisible()) {
            handled = super.onTouchEvent(event);
        } else {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    handled = true;
                    // The callback can veto entry, and the press must fall inside the points row.
                    if ((mCallBack != null) && (!mCallBack.canNotEnterSeekBar()) && (downInPointArea(event.getX()))) {
                        boolean enteredScrollMode = false;
                        // Scroll mode is requested only when the callback is not already
                        // scrolling; otherwise enteredScrollMode stays false and seek bar mode is
                        // not entered.
                        if ((mCallBack != null) && (!mCallBack.isScrolling())) {
                            enteredScrollMode = mCallBack.enterScrollMode();
                        }
                        // Start position and pointer are recorded even when seek bar mode is not
                        // entered.
                        mLastMotionX = event.getX();
                        mActivePointerId = event.getPointerId(0);
                        if (enteredScrollMode) {
                            enterSeekBarMode();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    handled = true;
                    if (this.mSeekBarMode) {
                        int pointerIndex = event.findPointerIndex(mActivePointerId);
                        // A pointer id not present in this event yields -1, which is logged and
                        // the move ignored.
                        if (INVALID_POINTER == pointerIndex) {
                            Log.e(TAG, "error, onTouchEvent - MOVE - pointerIndex = " + pointerIndex);
                        } else {
                            float moveX = event.getX(pointerIndex);
                            if (mTouchState == TOUCH_STATE_SCROLL) {
                                moveSeekbar(moveX);
                            } else {
                                startMoveSeekbar(moveX);
                            }
                        }
                        break;
                    }
                    // not in seek bar mode: reset the same way as on up
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handled = true;
                    mActivePointerId = INVALID_POINTER;
                    exitSeekBarMode();
                    break;
                // Falls through to default, which also marks the event handled.
                case MotionEvent.ACTION_POINTER_UP:
                    handled = true;
                    onSecondaryPointerUp(event);
                default:
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    /**
     * Only one callback is held; a new registration replaces the old one.
     */
    public void registerCallBack(CallBack callback) {
        this.mCallBack = callback;
    }

    /**
     * Keeps other focus requests on the normal ImageView path.
     */
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus coming down with no previous rectangle is refused.
        if ((direction == FOCUS_DOWN) && (previouslyFocusedRect == null)) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * Clears seek bar mode without calling exitScrollMode on the callback.
     */
    public void resetSeekBarMode() {
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            if (this.mSeekBarMode) {
                this.mSeekBarMode = false;
                this.mTouchState = TOUCH_STATE_REST;
                invalidate();
            }
        }
    }

    public void setLauncher(Launcher launcher) {
        this.mLauncher = launcher;
    }

    /**
     * The interpolator is created once and reused by later runs.
     */
    public void startAnimation(int duration) {
        if (this.mInterpolator == null) {
            this.mInterpolator = new Interpolator() {
                public float getInterpolation(float input) {
                    // The curve rises from 0 to 1 at input 0.4, returns to 0 at 0.8, dips to -1 at
                    // 0.9 and ends at 0 at 1.
                    if (input < 0.8F) {
                        return (float) Math.sin(5.0F * input * 3.141592653589793D / 4.0D);
                    }
                    return (float) Math.sin((4.0F - 5.0F * input) * 3.141592653589793D);
                }
            };
        }
        this.mDuration = duration;
        this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
        this.mAutoPlay = true;
        // Computes the first frame at once; onDraw continues the run from there.
        autoPlay();
    }

    /**
     * Clears the callback whatever argument is passed.
     */
    public void unRegisterCallBack(CallBack callback) {
        if (this.mCallBack != null) {
            this.mCallBack = null;
        }
    }

    /**
     * Updates the shown page, or the navigate drawable's level in other orientations; a current
     * page above the total is refused.
     */
    public void updateIndicators(int totalPage, int currentPage) {
        Resources resources = getResources();
        if (currentPage > totalPage) {
            Log.w(TAG, "updateIndicators,level > total, return ");
            return;
        } else if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            this.mCurrentPage = currentPage;
            int lastTotalPage = this.mTotalPage;
            // A negative total keeps the previous page count.
            if(totalPage>=0) {
                this.mTotalPage = totalPage;
            }
            // Spacing is reloaded from resources on each update, undoing any shrink onDraw applied
            // for a narrow width.
            this.mInternalSpace = resources.getDimensionPixelSize(R.dimen.page_point_internal_space);
            // A change in page count changes the row width, so layout is requested; otherwise a
            // redraw is enough.
            if (lastTotalPage != this.mTotalPage) {
                requestLayout();
                return;
            } else {
                invalidate();
                return;
            }
        } else if (this.mNavigate != null) {
            this.mNavigate.setLevel(currentPage);
            return;
        }
    }

    /**
     * Supplied by the owner of the paged content: it reports screen count and position, accepts or
     * vetoes scroll mode, and receives the thumb position as a fraction of the track.
     */
    public static abstract interface CallBack {
        boolean canNotEnterSeekBar();

        boolean enterScrollMode();

        void exitScrollMode();

        /**
         * Read as the current screen index when placing the seek bar thumb.
         */
        int getCurrentDropLayoutIndex();

        int getTotalScreen();

        boolean isScrolling();

        boolean isVisible();

        void startScroll(float percent);

        /**
         * Called on each thumb move with the unclamped fraction from getMovePercent.
         */
        void updateScrollXPercent(float percent);
    }
}
