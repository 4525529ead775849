/*
 * Lays out a scrollable vertical timeline of ImageView children. Each child sits at the end of a
 * polyline path read from resource arrays, with a dot and a date label drawn where the path
 * starts. Child 0 is the bottom entry and the last child is the top one: setTimelineAdapter and
 * addSync add entries below, while add puts a new top entry above and then scrolls it into view
 * through ScrollerHandler and computeScroll. Each child's tag is a DpTimelineComposition that
 * holds its path id, path start y and top y; setImageViewPosition turns these into margins for
 * onLayout, and onDraw draws the paths from the same values. Dragging changes scrollY through
 * trackMotionScroll, which rubber-bands past the top and bottom bounds, and a release hands the
 * velocity to TimelineFlingRunnable to fling or spring back.
 */
package com.tallalix.widget.moodalbum.view.timeline;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.tallalix.widget.moodalbum.R;
import com.tallalix.widget.moodalbum.animate.CameraAnimatorUpdateListener;
import com.tallalix.widget.moodalbum.camera.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements DpTimelineCallback so that setTimelineAdapter can register this container with the
 * adapter; onClick and notifyChanged have empty bodies.
 */
public class DpTimelineContainer extends ViewGroup implements View.OnClickListener, DpTimelineCallback {
    private static final String TAG = "DpTimelineContainer";

    private static final boolean DEBUG = false;
    protected static final boolean DEBUG_EVENTS =  DEBUG && true;
    /**
     * Background frame for each path id; setupTimelineComposition indexes it with the same value
     * as the path id, so background, rotation and path shape repeat together once per path count.
     */
    private int mBackgroudId[] = {R.drawable.moodalbum_time_line_photo2, R.drawable.moodalbum_time_line_photo3,
            R.drawable.moodalbum_time_line_photo1, R.drawable.moodalbum_time_line_photo2,
            R.drawable.moodalbum_time_line_photo2, R.drawable.moodalbum_time_line_photo1,
            R.drawable.moodalbum_time_line_photo3, R.drawable.moodalbum_time_line_photo2,
            R.drawable.moodalbum_time_line_photo1, R.drawable.moodalbum_time_line_photo1};
    /**
     * Rotation in degrees for each path id, parallel to mBackgroudId; it is applied to the
     * ImageView in setupTimelineComposition and copied to mTimelineAnimatableInfo in add.
     */
    private float mDegree[] = {4, -14, 16, -9, 11, -17, 8, -17, 13, -16};
    private static final int INVALID_POINTER = -1;
    /**
     * Pointer whose y drives the scrolling; set on ACTION_DOWN and reset to INVALID_POINTER on up
     * or cancel in onInterceptTouchEvent.
     */
    private int mActivePointerId;
    private int mMotionX;
    private int mMotionY;
    /**
     * Travel already used up by the touch slop when the drag began; it is subtracted from later
     * deltas so the content does not jump by the slop.
     */
    private int mMotionCorrection;
    /**
     * Y of the previous MOVE; Integer.MIN_VALUE after a DOWN marks that no MOVE has come yet, so
     * the first step falls back to the raw delta.
     */
    private int mLastY = 0;
    /**
     * Progress state of the add scroll: mStartScrollY is the scroller y of the previous
     * computeScroll frame, and mPathDistance is the absolute travel so far.
     */
    private int mPathDistance = 0;
    private int mStartScrollY = 0;    
    /**
     * Per-path-id values in dp, multiplied by mDensity where used: photo offsets place the image
     * relative to the path's last point, offsetUp is the gap when an entry is stacked below its
     * neighbour and offsetDown the gap when it is stacked above.
     */
    private int[] mPhotoX;
    private int[] mPhotoY;
    private int[] mPathOffsetUp;
    private int[] mPathOffsetDown;    
    private VelocityTracker mVelocityTracker;    
    /**
     * Distance a finger must travel, in px, before a DOWN becomes a drag.
     */
    private final int mTouchSlop;
    /**
     * Cap, in px/s, handed to VelocityTracker; set from MAXIMUM_FLING_VELOCITY_LIST, not from
     * ViewConfiguration.
     */
    private int mMaximumVelocity;
    private int mMinimumVelocity;
    private Paint mPaint;
    private Paint mTimeTextPaint;
    private Paint mTimeHintPaint;
    private Context mContext;
    private ScrollerHandler mScrollerHandler;
    private Bitmap mBigPointBitmap;
    private Bitmap mSmallPointBitmap;
    private Bitmap mDefaultBitmap;
    private Bitmap mTimeLineBitmap;
    private float mDensity;
    private int mScreenWidth;
    private int mHintDefaultX;
    private int mHintDefaultY;
    /**
     * Fraction of the add scroll done, from 0 to 1, updated in computeScroll.
     */
    private float mPathPercent;
    private String mMoreHint;
    /**
     * Screen rectangle and rotation of the image most recently placed by add, exposed through
     * getTimelineAnimatableInfo and overwritten on each add.
     */
    private DpTimelineAnimatableInfo mTimelineAnimatableInfo;
    private AnimatorSet mTakePhotoAnimator;
    /**
     * Last child captured when the alpha fade-in starts; the fade listeners and recycleBitmap act
     * on it.
     */
    private View mImageView;
    private int mHintTextOffset;
    /**
     * mHintTextScrollerOffset is the extra room allowed below child 0 before the bottom bound;
     * mScrollerOffsetY is the room allowed above the last child's topY before the top bound.
     */
    private int mHintTextScrollerOffset;
    private int mScrollerOffsetY;
    private int mImageviewPaddingSmall;
    private int mImageviewPaddingLarge;
    /**
     * Horizontal origin of all paths and dots; every path x value is added to it.
     */
    private int mPathStartX;
    private OnChildCountChangedListener mOnChildCountChanged;
    /**
     * Public statics written by each instance's init, so all instances share the values of the
     * most recent one.
     */
    public static int IMAGEVIEW_HEIGHT = 0;
    public static int IMAGEVIEW_WIDTH = 0;
    /**
     * Placeholder drawables for the empty state; drawDefaultExt loads them lazily and keeps them
     * for later draws.
     */
    private final Drawable[] mDrDefaultHint = new Drawable[2];
    /**
     * Scale and height-to-width ratio per placeholder, indexed like mDrDefaultHint.
     */
    private static final float sDefaultHintScale[] = {1.39f, 1.2f};
    private static final float sDefaultHintRatio[] = {0.881f, 0.829f};
    /**
     * Static x,y pairs in dp per path id, read at groupId * 2 and groupId * 2 + 1; each
     * constructor overwrites them for all instances.
     */
    private static int[] sDefaultHintOffset;
    private CameraAnimatorUpdateListener mImageAlphaFadeInAnimationUpdateListener;
    private AnimatorListenerAdapter mImageAlphaFadeInAnimationListener;
    /**
     * Width of the column left of the path in which the date text is centred; TIME_LINE_X_OFFSET
     * is the x of the timeline background bitmap.
     */
    private final int TIME_LINE_TEXT_X_OFFSET;
    private final int TIME_LINE_X_OFFSET;

    /**
     * View being built by add or addSync; add clears it once the view's geometry has been
     * captured.
     */
    private ImageView mAddImageView;
    /**
     * State shared by touch handling, TimelineFlingRunnable and computeScroll, holding one of the
     * TOUCH_MODE_ constants; SCROLL and SNAP both mean dragging, and SNAP is set once the drag has
     * gone past a bound.
     */
    public int mTouchMode;
    private static final int TOUCH_MODE_SPRING = 3;

    /**
     * Upper cap on a positive scroller velocity when a fling overshoots into a spring.
     */
    static final int SPRING_SPEED_MAX = 40000;

    static final int SPRING_DISTANCE_MAX = 100;

    private static final int TOUCH_MODE_SNAP = 4;

    public static final int TOUCH_MODE_SCROLL = 1;

    public static final int TOUCH_MODE_DOWN = 0;

    public static final int TOUCH_MODE_REST = -1;

    public static final int TOUCH_MODE_FLING = 2;

    public static final int LAYOUT_NORMAL = 0;

    /**
     * Handler message code for the add scroll; it shares the value 1 with LAYOUT_ADD, but the two
     * are used in different fields.
     */
    public static final int ADD_MESSAGE = 1;

    public static final int LAYOUT_ADD = 1;

    /**
     * -1 until the first tap or add; LAYOUT_ADD while computeScroll runs the add scroll, and
     * LAYOUT_NORMAL otherwise.
     */
    public int mLayoutMode;

    /**
     * When fading edges are enabled they are always drawn at full strength on both the top and the
     * bottom.
     */
    protected float getBottomFadingEdgeStrength() {
        return 1.0F;
    }

    protected float getTopFadingEdgeStrength() {
        return 1.0F;
    }

    /**
     * Turns the vertical fading edges on or off and redraws so the change shows at once.
     */
    public void setFadingEdgeEnabled(boolean enable) {
        setVerticalFadingEdgeEnabled(enable);
        invalidate();
    }

    public DpTimelineContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: init sets mDensity and creates mSparseArrayPath before createPathPoints
     * fills it, and the two final offsets can only be assigned in the constructor.
     */
    public DpTimelineContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mTouchMode = TOUCH_MODE_REST;
        mLayoutMode = -1;
        mActivePointerId = INVALID_POINTER;
        init(context);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // The maximum comes from the fixed constant, while the minimum fling velocity and the
        // touch slop come from the system configuration.
        mMaximumVelocity = MAXIMUM_FLING_VELOCITY_LIST;
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        Resources res = getResources();
        TIME_LINE_TEXT_X_OFFSET = (int) res.getDimension(R.dimen.moodalbum_timeline_text_offset_x);
        TIME_LINE_X_OFFSET = (int) res.getDimension(R.dimen.moodalbum_timeline_offset_x);
        createPathPoints(context);
        sDefaultHintOffset = res.getIntArray(R.array.moodalbum_time_default_photo_offset);
    }

    /**
     * Builds one child per list entry, each added at index 0, so list item 0 ends up as the last,
     * topmost child and each next item starts lower by its path's mPathOffsetUp. For example, at
     * density 2 with offsets 120 and 140 for paths 0 and 1, item 0 starts at y 240 and item 1 at
     * 520. A null adapter is ignored, and an empty list adds no children.
     */
    public void setTimelineAdapter(DpTimelineAdapter timelineAdapter) {
        if (timelineAdapter != null) {
            mTimelineAdapter = timelineAdapter;
            if (mTimelineAdapter != null) {
                // Registers this container with the adapter through the DpTimelineCallback it
                // implements.
                mTimelineAdapter.registerCallback(this);
            }
            ArrayList<DpTimelineInfo> timelineInfoList = mTimelineAdapter.getTimelineInfoList();

            int size = timelineInfoList.size();
            if (size > 0) {
                int initStartPosY = 0;
                ImageView iv = null;
                DpTimelineComposition timelineComposition = null;
                for (int i = 0; i < size; i++) {
                    iv = makeTimelineComposition(false, i);
                    if (iv != null) {
                        setupTimelineComposition(iv, i);
                        timelineComposition = (DpTimelineComposition) iv.getTag();
                        DpTimelineInfo dpTimelineInfo = timelineInfoList.get(i);
                        timelineComposition.setTimelineInfo(dpTimelineInfo);
                        iv.setImageBitmap(dpTimelineInfo.getBitmap() != null ? dpTimelineInfo.getBitmap() : mDefaultBitmap);
                        // initStartPosY grows before it is used, so even item 0 starts one offset
                        // below y 0.
                        initStartPosY += (int) (mPathOffsetUp[timelineComposition.getPathId()] * mDensity);
                        setImageViewPosition(iv, initStartPosY);
                        timelineComposition.setPathStartY(initStartPosY);
                    }
                }
                // addViewInLayout does not request a layout, so this single request covers all the
                // new children.
                requestLayout();
            }
        }
    }

    /**
     * Loads paints, sizes, path offset arrays and the add scroller from resources; the dp-unit
     * arrays are kept raw here and scaled by mDensity where they are used.
     */
    private void init(Context context) {
        Resources res = getResources();
        mDensity = res.getDisplayMetrics().density;
        mScreenWidth = res.getDisplayMetrics().widthPixels;       
        // Initialize the paint instance to draw the path onto the canvas.
        mPaint = new Paint();
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(res.getDimensionPixelSize(R.dimen.moodalbum_timeline_path_stroke_width));

        mTimeTextPaint = new Paint();
        // The size is an integer resource in dp, so it is multiplied by density by hand.
        mTimeTextPaint.setTextSize(res.getInteger(R.integer.moodalbum_time_line_text_size) * mDensity);
        mTimeTextPaint.setColor(res.getColor(R.color.moodalbum_time_line_text_color));

        mTimeHintPaint = new Paint();
        mTimeHintPaint.setTextSize(res.getDimensionPixelSize(R.dimen.moodalbum_timeline_hint_text_size));
        mTimeHintPaint.setColor(res.getColor(R.color.moodalbum_time_line_text_color));

        // ViewGroup skips onDraw by default; clearing this flag lets onDraw draw the paths and the
        // text.
        setWillNotDraw(false);

        mSparseArrayPath = new SparseArray<DpTimelinePath>();

        mHintDefaultX = (int) res.getDimension(R.dimen.moodalbum_timeline_hint_default_x);
        mHintDefaultY = (int) res.getDimension(R.dimen.moodalbum_timeline_hint_default_y);

        mHintTextOffset = (int) res.getDimension(R.dimen.moodalbum_timeline_hint_text_offset);
        mHintTextScrollerOffset = (int) res.getDimension(R.dimen.moodalbum_timeline_hint_text_scroller_offset);
        mScrollerOffsetY = (int) res.getDimension(R.dimen.moodalbum_timeline_scroller_offset_y);

        // A linear interpolator moves the add scroll at constant speed.
        mAddScroller = new Scroller(context, new LinearInterpolator());
        mScrollerHandler = new ScrollerHandler();

        mPathOffsetUp = res.getIntArray(R.array.moodalbum_time_path_offset_up);
        mPathOffsetDown = res.getIntArray(R.array.moodalbum_time_path_offset_down);

        mPhotoX = res.getIntArray(R.array.moodalbum_time_photo_offset_x);
        mPhotoY = res.getIntArray(R.array.moodalbum_time_photo_offset_y);

        mTimelineAnimatableInfo = new DpTimelineAnimatableInfo();

        mImageviewPaddingSmall = (int) res.getDimension(R.dimen.moodalbum_image_view_padding_small);
        mImageviewPaddingLarge = (int) res.getDimension(R.dimen.moodalbum_image_view_padding_large);

        mMoreHint = res.getString(R.string.moodalbum_timeline_hint);

        // Shared size of every image area; onMeasure and makeTimelineComposition add each
        // background's padding to it.
        IMAGEVIEW_WIDTH = (int) res.getDimension(R.dimen.moodalbum_timeline_image_view_width);
        IMAGEVIEW_HEIGHT = (int) res.getDimension(R.dimen.moodalbum_timeline_image_view_height);

        mPathStartX = (int) res.getDimension(R.dimen.moodalbum_timeline_path_start_x) + 1;
    }

    /**
     * Bitmaps are decoded on attach and released on detach, so a view that is attached again
     * decodes them again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initBitmapResources(getContext());
    }

    /**
     * Detaching removes the children, releases the adapter and frees all bitmaps through recycle.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycle();
    }

    /**
     * Recycles the four decoded bitmaps and sets them to null so drawAll knows to decode again. It
     * then recycles the image and background bitmaps of any remaining children, of mImageView and
     * of mAddImageView.
     */
    private void recycleBitmap() {
        if (mBigPointBitmap != null) {
            mBigPointBitmap.recycle();
            mBigPointBitmap = null;
        }
        if (mSmallPointBitmap != null) {
            mSmallPointBitmap.recycle();
            mSmallPointBitmap = null;
        }

        if (mDefaultBitmap != null) {
            mDefaultBitmap.recycle();
            mDefaultBitmap = null;
        }

        if (mTimeLineBitmap != null) {
            mTimeLineBitmap.recycle();
            mTimeLineBitmap = null;
        }
        ImageView imageView = null;
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = childCount - 1; i >= 0; i--) {
                imageView = (ImageView) getChildAt(i);
                recycleImageView(imageView);
                recycleImageViewBg(imageView);
                // With animate false, each child is detached without a transition.
                removeDetachedView(imageView, false);
            }
        }
        imageView = (ImageView) mImageView;
        recycleImageView(imageView);
        imageView = mAddImageView;
        recycleImageView(imageView);
    }

    /**
     * The cast requires the ImageView to hold a BitmapDrawable or nothing; an already recycled
     * bitmap is skipped, so a second call does nothing.
     */
    private void recycleImageView(ImageView imageView) {
        if (imageView != null) {
            BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable();
            if (bd != null) {
                Bitmap b = bd.getBitmap();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }

    /**
     * The background is checked with instanceof, so a background that is not a bitmap is skipped
     * instead of failing the cast.
     */
    private void recycleImageViewBg(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getBackground();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap b = bd.getBitmap();
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
    }

    /**
     * Decodes the dot bitmaps, the default photo and the timeline background at their resource
     * size.
     */
    private void initBitmapResources(Context context) {
        Resources res = getResources();
        mBigPointBitmap = BitmapFactory.decodeResource(res, R.drawable.moodalbum_time_line_big_point);
        mSmallPointBitmap = BitmapFactory.decodeResource(res, R.drawable.moodalbum_time_line_small_point);
        mDefaultBitmap = BitmapFactory.decodeResource(res, R.drawable.moodalbum_timelint_default);
        mTimeLineBitmap = BitmapFactory.decodeResource(res, R.drawable.moodalbum_time_line);
    }

    /**
     * x and y form one flat list of points, and size gives how many points belong to each group,
     * so the groups take consecutive slices: with size {3, 4}, group 0 uses points 0..2 and group
     * 1 uses points 3..6. Each point is scaled by mDensity and stored under its group index. A
     * null array or x and y of different lengths builds nothing, and a count of zero or less stops
     * the loop, which leaves the later groups out of the modulo used elsewhere.
     */
    private void createPathPoints(Context context) {
        Resources res = getResources();

        int[] x = res.getIntArray(R.array.moodalbum_time_line_path_x);
        int[] y = res.getIntArray(R.array.moodalbum_time_line_path_y);    
        int[] size = res.getIntArray(R.array.moodalbum_time_path_contain_points);
        if (x == null || y == null || size == null || x.length != y.length) {
            return;
        }
        int position = 0;
        int group = size.length;
        for (int i = 0; i < group; i++) {
            int count = size[i];
            if (count <= 0) {
                return;
            }
            int[] tmpX = new int[count];
            int[] tmpY = new int[count];
            for (int j = 0; j < count; j++) {
                tmpX[j] = (int) (x[position + j] * mDensity);
                tmpY[j] = (int) (y[position + j] * mDensity);
            }
            position += count;

            DpTimelinePath tlPath = new DpTimelinePath(tmpX, tmpY);
            mSparseArrayPath.put(i, tlPath);
        }
    }

    /**
     * Draws the timeline background at getScrollY() so it stays fixed on screen while the content
     * scrolls. It then draws either the empty-state placeholders or the per-child paths and the
     * hint; the children themselves are drawn afterwards by dispatchDraw.
     */
    private void drawAll(Canvas canvas) {
        if (mTimeLineBitmap == null) {
            // The bitmaps may have been recycled by a detach, and decoding them again here keeps
            // drawing working.
            initBitmapResources(getContext());
        }
        int childCount = getChildCount();
        canvas.drawBitmap(mTimeLineBitmap, TIME_LINE_X_OFFSET, getScrollY(), null);
        if (childCount <= 0) {
            drawDefaultExt(canvas);
        } else if (mTimelineAdapter != null) {
            drawPath(canvas, childCount);
            drawHint(canvas);
        }
    }

    /**
     * Draws one placeholder entry: the lines of path groupId shifted down by h, today's date at
     * the path's first point, and dr anchored at the path's last point less the dp offset pair for
     * groupId. The drawable is IMAGEVIEW_WIDTH * scale wide and that width times ratio high; with
     * a width of 200 px and the second placeholder's 1.2 and 0.829, that is 240 by 198 px.
     */
    private final void drawDedaultCompnent(Canvas canvas, Drawable dr, float ratio, float scale, int groupId, int h,
            boolean isTime) {

        DpTimelinePath temPath = mSparseArrayPath.get(groupId);
        int[] x = temPath.getmTimelinePathX();
        int[] y = temPath.getmTimelinePathY();
        int len = x.length;
        for (int i = 0; i < len - 1; i++) {
            canvas.drawLine(mPathStartX + x[i], y[i] + h, mPathStartX + x[i + 1], y[i + 1] + h, mPaint);
        }
        Date date = new Date();
        // Gives the 10-character yyyy-MM-dd shape that drawTimeText splits into year and
        // month-day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        drawTimeText(canvas, y[0] + h, simpleDateFormat.format(date), isTime);
        x = temPath.getmTimelinePathX();
        len = x.length;
        int startX = x[len - 1];
        int startY = temPath.getmTimelinePathY()[len - 1];

        int leftX = startX + mPathStartX - (int) (sDefaultHintOffset[groupId * 2 + 0] * mDensity);
        int leftY = startY + h - (int) (sDefaultHintOffset[groupId * 2 + 1] * mDensity);
        // save and restore keep the translation to this drawable only.
        canvas.save();
        canvas.translate(leftX, leftY);
        dr.setBounds(0, 0, (int) (IMAGEVIEW_WIDTH * scale), (int) (IMAGEVIEW_WIDTH * scale * ratio));
        dr.draw(canvas);
        canvas.restore();
    }

    /**
     * Empty state: placeholder 1 goes on path 0 and placeholder 0 on path 9, so path group 9 must
     * exist. drawPos stays in dp until it is multiplied by mDensity.
     */
    private void drawDefaultExt(Canvas canvas) {
        Resources res = getResources();
        if (mDrDefaultHint[0] == null) {
            mDrDefaultHint[0] = res.getDrawable(R.drawable.moodalbum_default_hint_0);
        }
        if (mDrDefaultHint[1] == null) {
            mDrDefaultHint[1] = res.getDrawable(R.drawable.moodalbum_default_hint_1);
        }

        // From here on, everything drawn on this canvas has antialiasing and bitmap filtering
        // added, including the scaled placeholders.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // The first placeholder sits below the top by the sum of the up offsets of paths 0 and 9,
        // less 25 dp.
        int drawPos = -25 + (mPathOffsetUp[0] + mPathOffsetUp[9]);
        // isTime true makes drawTimeText draw only the small dot for this one; the second
        // placeholder gets the big dot and the date.
        drawDedaultCompnent(canvas, mDrDefaultHint[1], sDefaultHintRatio[1], sDefaultHintScale[1], 0,
                (int) (drawPos * mDensity), true);

        // The second placeholder starts one path-0 offset higher than the first, so it appears
        // above it.
        drawPos = 0 + drawPos - mPathOffsetUp[0];
        drawDedaultCompnent(canvas, mDrDefaultHint[0], sDefaultHintRatio[0], sDefaultHintScale[0], 9,
                (int) (drawPos * mDensity), false);
    }

    /**
     * Only with ten or more children, draws the hint string centred across the screen,
     * mHintTextOffset below child 0's bottom, which is the bottom of the content.
     */
    private void drawHint(Canvas canvas) {
        if (getChildCount() >= 10) {
            View view = getChildAt(0);
            int topY = view.getBottom();
            int textlength = (int) (mTimeHintPaint.measureText(mMoreHint));
            if (mMoreHint != null) {
                canvas.drawText(mMoreHint, (mScreenWidth - textlength) / 2, topY + mHintTextOffset, mTimeHintPaint);
            }
        }
    }

    /**
     * Walks from the last, topmost child down to child 0, drawing each child's path shifted by its
     * pathStartY and then its date marker at the start of that path. A child whose text equals the
     * text of the child above it (index i + 1) gets only the small dot, so a run of entries with
     * the same date shows the date once, at the topmost of them.
     */
    private void drawPath(Canvas canvas, int childCount) {
        if (childCount <= 0 || mSparseArrayPath == null) {
            return;
        }
        
        View view = null;
        for (int i = childCount - 1; i >= 0; i--) {
            view = getChildAt(i);
            if (view == null) {
                continue;
            }
            DpTimelineComposition timson = (DpTimelineComposition) view.getTag();
            int position = timson.getPathId();

            int startY = timson.getPathStartY();
            DpTimelinePath temPath = mSparseArrayPath.get(position);
            int[] x = temPath.getmTimelinePathX();
            int[] y = temPath.getmTimelinePathY();
            int len = x.length;
            for (int j = 0; j < len - 1; j++) {
                canvas.drawLine(mPathStartX + x[j], y[j] + startY, mPathStartX + x[j + 1], y[j + 1] + startY, mPaint);
            }
            String timeText = timson.getTimelineInfo().getTimelineText();
            boolean isTimeOverlay = false;
            if (i + 1 < childCount) {
                DpTimelineComposition timsonBefor = (DpTimelineComposition) getChildAt(i + 1).getTag();
                // The child above must have a non-null timeline text, since equals is called on
                // it.
                isTimeOverlay = timsonBefor.getTimelineInfo().getTimelineText().equals(timeText);
            }

            if (timeText != null) {
                drawTimeText(canvas, startY, timeText, isTimeOverlay);
            }
        }
    }

    /**
     * startY is the centre of the dot. Without overlay, a 10-character text splits into its first
     * four characters and everything from index 5, which skips the separator. The first part is
     * drawn half a text height above startY and the second half a text height below, each centred
     * in TIME_LINE_TEXT_X_OFFSET. Text of any other length draws only the big dot.
     */
    private void drawTimeText(Canvas canvas, int startY, String timeText, boolean isTimeOverlay) {
        Paint.FontMetrics fm = mTimeTextPaint.getFontMetrics();
        // Full line height, rounded up, from ascent to descent; half of it sets the spacing of the
        // two date lines.
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        if (isTimeOverlay) {
            // Dots are centred on (mPathStartX, startY) by subtracting half their bitmap size.
            canvas.drawBitmap(mSmallPointBitmap, mPathStartX - mSmallPointBitmap.getWidth() / 2, startY
                    - mSmallPointBitmap.getHeight() / 2, null);
        } else {
            if (10 == timeText.length()) {
                String tmpYearText = timeText.substring(0, 4);
                String tmpMonthDayText = timeText.substring(5);
                int textWidthTemp = (int) mTimeTextPaint.measureText(tmpYearText);
                canvas.drawText(tmpYearText, (TIME_LINE_TEXT_X_OFFSET - textWidthTemp) / 2, startY - textHeight / 2,
                        mTimeTextPaint);
                int monthDayWidthTemp = (int) mTimeTextPaint.measureText(tmpMonthDayText);
                canvas.drawText(tmpMonthDayText, (TIME_LINE_TEXT_X_OFFSET - monthDayWidthTemp) / 2, textHeight / 2
                        + startY, mTimeTextPaint);
            }
            canvas.drawBitmap(mBigPointBitmap, mPathStartX - mBigPointBitmap.getWidth() / 2, startY
                    - mBigPointBitmap.getHeight() / 2, null);
        }
    }

    private void pathAnimatable(Canvas canvas, int startY, int drawLen) {
    }

    /**
     * Anchors the image to the last point of its path. The left margin is that point's x plus
     * mPathStartX less mPhotoX, and the top margin is its y plus startY less mPhotoY, both offsets
     * scaled by density. topY is the higher of the photo top and the highest point among all but
     * the last path point, with 0 always included. For path ys {0, -30, -60}, startY 500 and a
     * scaled photo offset of 100, photoY is 340 and the path minimum is -30, so topY is min(470,
     * 340) = 340.
     */
    private void setImageViewPosition(ImageView iv, int startY) {
        DpTimelineComposition mTimson = (DpTimelineComposition) iv.getTag();
        int groupId = mTimson.getPathId();
        DpTimelinePath temPath = mSparseArrayPath.get(groupId);
        int length = temPath.getmTimelinePathX().length;
        int startX = temPath.getmTimelinePathX()[length - 1];
        int photoY = temPath.getmTimelinePathY()[length - 1] + startY - (int) (mPhotoY[groupId] * mDensity);

        int temHeight = 0;
        for (int i = 0; i < length - 1; ++i) {
            temHeight = (temHeight < temPath.getmTimelinePathY()[i]) ? temHeight : temPath.getmTimelinePathY()[i];
        }
        mTimson.setTopY(startY + temHeight < photoY ? startY + temHeight : photoY);

        // The margins are written into the existing params and take effect at the next layout.
        MarginLayoutParams ll = (MarginLayoutParams) iv.getLayoutParams();
        ll.leftMargin = mPathStartX + startX - (int) (mPhotoX[mTimson.getPathId()] * mDensity);
        ll.topMargin = photoY;
    }

    /**
     * Wraps the position into the path count, so the path id, the degree index and the background
     * index are all i modulo the number of paths. A view without a composition tag is left
     * unchanged.
     */
    private void setupTimelineComposition(ImageView iv, int i) {
        DpTimelineComposition tl = (DpTimelineComposition) iv.getTag();
        if (tl == null) {
            return;
        }

        if (tl != null) {
            int index = i % mSparseArrayPath.size();
            tl.setPathId(index);
            tl.setDegree(index);
            tl.setBackgroudId(index);
            tl.setPathStartX(mPathStartX);
            // Background and rotation are set right away on the view, from the same index.
            iv.setBackgroundResource(mBackgroudId[tl.getBackgroudId()]);
            iv.setRotation(mDegree[tl.getBackgroudId()]);
        }
    }

    /**
     * Fling velocity cap, in px/s, passed to computeCurrentVelocity.
     */
    private static final int MAXIMUM_FLING_VELOCITY_LIST = 4600;
    /**
     * Drives the scroll that reveals a newly added entry; computeScroll reads it only while
     * mLayoutMode is LAYOUT_ADD.
     */
    private Scroller mAddScroller;
    /**
     * Signed distance from the previous top entry's topY to the new one's; it is negative when the
     * new entry sits higher.
     */
    private int mAddDistance;

    /**
     * Path geometry in pixels keyed by path id, built by createPathPoints.
     */
    private SparseArray<DpTimelinePath> mSparseArrayPath;
    private DpTimelineAdapter mTimelineAdapter;
    private TimelineFlingRunnable mTimelineFlingRunnable;
    /**
     * Copied onto each child when it is created, so it reaches only children made after it is set.
     */
    private OnClickListener mTimeLineClickListener;

    /**
     * Called with the child count after add, addSync, remove and removeAll.
     */
    public interface OnChildCountChangedListener {
        void onChildCountChanged(int childCount);
    }

    /**
     * Animates the motion after a release, in two modes. In FLING the scroller's y is only a
     * source of deltas: each step feeds mLastFlingY minus the new y to trackMotionScroll, so the
     * rubber-band rules still apply. In SPRING the scroller starts from getScrollY() and its y is
     * applied with scrollTo, which brings the content back inside its bounds. If a touch changes
     * mTouchMode to any other value, run does nothing and the animation stops.
     */
    private class TimelineFlingRunnable implements Runnable {
        private int mLastFlingY = 0;
        private static final int SCROLL_DURATION = 800;
        private final DpScroller mScroller;
        /**
         * Step counter passed to mScroller.setCount on each run; start resets it to 1 for a list
         * fling.
         */
        private int count = 1;

        public TimelineFlingRunnable() {
            mScroller = new DpScroller(getContext());
        }

        /**
         * Ends the animation by setting REST and removing any posted step.
         */
        private void endFling() {
            mTouchMode = TOUCH_MODE_REST;
            removeCallbacks(this);
        }

        /**
         * With isScroll true, remembers newY for the next delta and posts another step; otherwise
         * ends the animation.
         */
        private void isEnding(boolean isScroll, int newY) {
            if (isScroll) {
                mLastFlingY = newY;
                post(this);
            } else {
                endFling();
            }
        }

        public void run() {
            Log.v(TAG, "run mTouchMode = " + mTouchMode);
            switch (mTouchMode) {
            default:
                break;
            case TOUCH_MODE_FLING:
            case TOUCH_MODE_SPRING:
                // Holds the child count; with no children there are no bounds, so the animation
                // ends.
                final int listViewHeight = getChildCount();
                if (listViewHeight == 0) {
                    endFling();
                    return;
                }

                // Content bounds: the last child's topY is the top and child 0's bottom is the
                // bottom.
                int oldFrom = ((DpTimelineComposition) getChildAt(listViewHeight - 1).getTag()).getTopY();
                int oldTo = getChildAt(0).getBottom();

                mScroller.setCount(count++);
                boolean more = mScroller.computeScrollOffset();
                final int newY = mScroller.getCurrY();
                int offsetY = mLastFlingY - newY;
                if (mTouchMode == TOUCH_MODE_SPRING) {
                    scrollTo(0, newY);
                    // A spring that finishes still above the top bound is followed by another 800
                    // ms spring back to the bound.
                    if (more == false && getScrollY() < oldFrom - mScrollerOffsetY) {
                        mScroller.startScroll(0, getScrollY(), 0,
                                -(getScrollY() - oldFrom + mScrollerOffsetY), SCROLL_DURATION);
                        isEnding(true, newY);
                    } else if (more == false && getScrollY() + getHeight() > oldTo + mHintTextScrollerOffset
                            && getScrollY() > oldFrom) {
                        // Past the bottom bound: if the content is shorter than the view, the
                        // target is oldFrom so the top entry aligns with the top; otherwise the
                        // target brings child 0's bottom plus mHintTextScrollerOffset to the
                        // bottom of the view.
                        if (oldTo - oldFrom < getHeight()) {
                            mScroller.startScroll(0, getScrollY(), 0, -(getScrollY() - oldFrom), SCROLL_DURATION);
                        } else {
                            mScroller.startScroll(0, getScrollY(), 0,
                                    -(getScrollY() + getHeight() - oldTo - mHintTextScrollerOffset), SCROLL_DURATION);
                        }
                        isEnding(true, newY);
                    } else {
                        isEnding(more, newY);
                    }
                } else {
                    // Applies this step's scroller delta as if it were a drag, so the bounds and
                    // the half-speed rules of touch apply as well.
                    final boolean atEnd = trackMotionScroll(offsetY, offsetY);
                    if (getScrollY() < oldFrom - mScrollerOffsetY
                            || getScrollY() + getHeight() > oldTo + mHintTextScrollerOffset) {
                        // Once the fling carries past a bound, its remaining speed, capped at
                        // SPRING_SPEED_MAX, becomes an overshoot of sqrt(speed) * height / 200 px:
                        // at 10000 px/s in a 1000 px view, that is 100 * 1000 / 200 = 500 px.
                        // Slower speeds just stop the fling.
                        int delta = Math.min(mScroller.getCurrVY(), SPRING_SPEED_MAX);
                        if (Math.abs(delta) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                            int to;
                            if (delta > 0) {
                                to = (int) (Math.sqrt(delta) * getHeight() / 200.0);
                                mScroller.startScroll(0, getScrollY(), 0, to);
                            } else {
                                to = -(int) (Math.sqrt(-delta) * getHeight() / 200.0);
                                mScroller.startScroll(0, getScrollY(), 0, to);
                            }
                            mTouchMode = TOUCH_MODE_SPRING;
                        } else {
                            more = false;
                        }
                    }
                    if (more && !atEnd) {
                        invalidate();
                        mLastFlingY = newY;
                        // In FLING the next step comes from computeScroll, which calls run during
                        // the redraw that invalidate triggers; after a switch to SPRING the
                        // runnable posts itself instead.
                        if (mTouchMode != TOUCH_MODE_FLING) {
                            post(this);
                        }
                    } else {
                        endFling();
                    }
                }
                break;
            }
        }

        /**
         * Picks the motion after a release from where scrollY is; a positive initialVelocity
         * increases scrollY. Past the top bound with velocity pointing back in, it flings, but
         * uses a spring to the bound if the fling would not get there; any other velocity springs
         * back over SCROLL_DURATION. Past the bottom the logic mirrors this, with oldFrom as the
         * target for short content. Inside the bounds it runs a list fling.
         */
        public void start(int initialVelocity) {
            int childCount = getChildCount();
            if (childCount == 0) {
                return;
            }

            // The scroller y starts at 0 for forward motion and at Integer.MAX_VALUE for backward
            // motion, so a fling bounded to 0..Integer.MAX_VALUE has room in its direction; only
            // the differences are used.
            final int initialY = initialVelocity < 0 ? Integer.MAX_VALUE : 0;
            mLastFlingY = initialY;
            int oldFrom = ((DpTimelineComposition) getChildAt(childCount - 1).getTag()).getTopY();
            int oldTo = getChildAt(0).getBottom();

            if (getScrollY() < oldFrom - mScrollerOffsetY) {
                if (initialVelocity > 0) {
                    mScroller.fling(0, initialY, 0, initialVelocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                    mTouchMode = TOUCH_MODE_FLING;
                    // getFinalY minus getStartY is the fling distance; if scrollY plus that
                    // distance would still be at or above the top bound, a plain spring to the
                    // bound replaces the fling.
                    if (mScroller.getFinalY() - mScroller.getStartY() + getScrollY() - oldFrom + mScrollerOffsetY <= 0) {
                        mScroller.startScroll(0, getScrollY(), 0, -(getScrollY() - oldFrom + mScrollerOffsetY));
                        mTouchMode = TOUCH_MODE_SPRING;
                    }
                } else {
                    mScroller.startScroll(0, getScrollY(), 0, -(getScrollY() - oldFrom + mScrollerOffsetY),
                            SCROLL_DURATION);
                    mTouchMode = TOUCH_MODE_SPRING;
                }
            } else if (getScrollY() + getHeight() > oldTo + mHintTextScrollerOffset && getScrollY() > oldFrom) {
                // Content shorter than the view springs back so that oldFrom is at the top of the
                // view; taller content brings child 0's bottom plus mHintTextScrollerOffset to the
                // bottom of the view.
                if (oldTo - oldFrom < getHeight()) {
                    if (initialVelocity >= 0) {
                        mScroller.startScroll(0, getScrollY(), 0, -(getScrollY() - oldFrom), SCROLL_DURATION);
                        mTouchMode = TOUCH_MODE_SPRING;
                    } else {
                        mScroller.fling(0, initialY, 0, initialVelocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                        mTouchMode = TOUCH_MODE_FLING;
                        // The fling is replaced by a spring to oldFrom when its distance plus
                        // oldTo minus half the view height is zero or more.
                        if (mScroller.getFinalY() - mScroller.getStartY() + oldTo - getHeight() / 2 >= 0) {
                            mScroller.startScroll(0, getScrollY(), 0, -(getScrollY() - oldFrom));
                            mTouchMode = TOUCH_MODE_SPRING;
                        }
                    }
                } else {
                    if (initialVelocity >= 0) {
                        mScroller.startScroll(0, getScrollY(), 0,
                                -(getScrollY() + getHeight() - oldTo - mHintTextScrollerOffset), SCROLL_DURATION);
                        mTouchMode = TOUCH_MODE_SPRING;
                    } else {
                        mScroller.fling(0, initialY, 0, initialVelocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
                        mTouchMode = TOUCH_MODE_FLING;
                        if (mScroller.getFinalY() - mScroller.getStartY() + oldTo - getHeight() / 2 >= 0) {
                            mScroller.startScroll(0, getScrollY(), 0,
                                    -(getScrollY() + getHeight() - oldTo - mHintTextScrollerOffset));
                            mTouchMode = TOUCH_MODE_SPRING;
                        }
                    }
                }
            } else {
                // hypot(v, v) is |v| times the square root of 2, so 1000 px/s gives about 1414.
                // The distance is that value squared over twice mScroller.mDeceleration, and the
                // duration is 1000 times it over mDeceleration in ms, plus 3000 ms. signy restores
                // the direction and counts 0 as positive.
                float yVel = (float) Math.hypot(initialVelocity, initialVelocity);
                final int totalDuration = (int) (1000 * yVel / mScroller.mDeceleration);
                final int totalDistance = (int) (yVel * yVel / (2 * mScroller.mDeceleration));
                final int signy = (initialVelocity == 0) ? 1 : Math.abs(initialVelocity) / initialVelocity;
                count = 1;
                mScroller.startScrollList(0, initialY, 0, totalDistance * signy, totalDuration + 3000);
                mTouchMode = TOUCH_MODE_FLING;
            }

            post(this);
        }

        /**
         * Scrolls by offsetY over duration through the FLING path, so the bounds and rubber
         * banding still apply; the start value is chosen as in start.
         */
        void startScroll(int offsetY, int duration) {
            mLastFlingY = offsetY >= 0 ? 0 : Integer.MAX_VALUE;
            mScroller.startScroll(0, mLastFlingY, 0, offsetY, duration);
            mTouchMode = TOUCH_MODE_FLING;
            post(this);
        }
    }

    /**
     * Any focus change, gained or lost, stops a running fling or spring and leaves mTouchMode at
     * REST.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (mTimelineFlingRunnable != null) {
            removeCallbacks(mTimelineFlingRunnable);
            mTimelineFlingRunnable.endFling();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * True while TimelineFlingRunnable is moving the content.
     */
    public boolean isScrollerStatus() {
        return (mTouchMode == TOUCH_MODE_FLING || mTouchMode == TOUCH_MODE_SPRING);
    }

    /**
     * Takes the gesture from the children once a drag passes the touch slop, or at once on a DOWN
     * that lands during a fling, so a touch on a moving list stops it instead of reaching a child.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return super.onInterceptTouchEvent(ev);
        }

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
        default:
            break;
        case MotionEvent.ACTION_DOWN:
            final int touchMode = mTouchMode;
            final int x = (int) ev.getX();
            final int y = (int) ev.getY();
            mActivePointerId = ev.getPointerId(0);

            // During a fling the old motion origin is kept, and the mode stays FLING until
            // onTouchEvent handles this DOWN.
            if (touchMode != TOUCH_MODE_FLING) {
                mMotionX = x;
                mMotionY = y;
                mTouchMode = TOUCH_MODE_DOWN;
            }
            mLastY = Integer.MIN_VALUE;

            if (touchMode == TOUCH_MODE_FLING) {
                return true;
            }

            break;
        case MotionEvent.ACTION_MOVE: {
            switch (mTouchMode) {
            case TOUCH_MODE_DOWN:

                // If the tracked pointer has gone, the first pointer takes over.
                int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    pointerIndex = 0;
                    mActivePointerId = ev.getPointerId(pointerIndex);
                }
                if (startScrollIfNeeded((int) ev.getY(pointerIndex))) {
                    Log.d("DpTimelineContainer", " onInterceptTouchEvent , ACTION_MOVE , startScrollIfNeeded = ");
                    return true;
                }
                break;
            }
            break;
        }
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // The gesture ended without becoming a drag, so the state is cleared for the next one.
            mTouchMode = TOUCH_MODE_REST;
            mActivePointerId = INVALID_POINTER;
            break;
        }
        return false;
    }

    /**
     * Starts a drag once the vertical travel from mMotionY is more than mTouchSlop. The travel is
     * stored as mMotionCorrection so the drag starts from zero: with a slop of 8 and a first move
     * of 12 px, rawDeltaY is 0 at that point. The long press is cancelled, and parents are asked
     * not to intercept for the rest of the gesture.
     */
    private boolean startScrollIfNeeded(int y) {
        final int deltaY = y - mMotionY;
        final int distance = Math.abs(deltaY);
        if (distance > mTouchSlop) {
            mTouchMode = TOUCH_MODE_SCROLL;
            mMotionCorrection = deltaY;
            cancelLongPress();
            requestDisallowInterceptTouchEvent(true);

            return true;
        }
        return false;
    }

    /**
     * Always consumes the event. Drags go through trackMotionScroll one move at a time; on release
     * the velocity goes to TimelineFlingRunnable.start, negated because a finger moving down must
     * lower scrollY.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int childCount = getChildCount();

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN: {
            mActivePointerId = ev.getPointerId(0);

            // A DOWN during a fling or spring becomes a drag right away; the runnable then sees a
            // mode it ignores and stops.
            if (mTouchMode != TOUCH_MODE_FLING && mTouchMode != TOUCH_MODE_SPRING) {
                mTouchMode = TOUCH_MODE_DOWN;
            } else {
                mTouchMode = TOUCH_MODE_SCROLL;
                mMotionCorrection = 0;
            }

            mMotionX = (int) ev.getX();
            mMotionY = (int) ev.getY();
            mLastY = Integer.MIN_VALUE;
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
            if (activePointerIndex == -1) {
                Log.e("DpTimelineContainer", "onTouchEvent, ACTION_MOVE, pointerIndex = -1,break");
                break;
            }

            final int y = (int) ev.getY(activePointerIndex);
            final int deltaY = y - mMotionY;

            switch (mTouchMode) {
            case TOUCH_MODE_DOWN:
                if (startScrollIfNeeded(y)) {
                    return true;
                }
                break;
            case TOUCH_MODE_SCROLL:
            case TOUCH_MODE_SNAP:
                // An unchanged y means no motion, and skipping it avoids a zero scroll step.
                if (y != mLastY) {
                    final int rawDeltaY = deltaY - mMotionCorrection;
                    // Only the change since the last MOVE reaches the scroll; the first MOVE after
                    // a DOWN uses the raw delta.
                    final int incrementalDeltaY = mLastY != Integer.MIN_VALUE ? y - mLastY : rawDeltaY;
                    boolean atEnd = false;
                    if (incrementalDeltaY != 0) {
                        atEnd = trackMotionScroll(rawDeltaY, incrementalDeltaY);
                    }

                    if (atEnd && getChildCount() > 0) {
                        mMotionY = y;
                        invalidate();
                    }
                    mLastY = y;
                }
                break;
            }
            break;
        }

        case MotionEvent.ACTION_UP: {
            switch (mTouchMode) {
            case TOUCH_MODE_DOWN:
                // A tap with no drag sets LAYOUT_NORMAL, which also stops any add scroll in
                // computeScroll.
                mLayoutMode = LAYOUT_NORMAL;
                mTouchMode = TOUCH_MODE_REST;
                break;
            case TOUCH_MODE_SCROLL:
            case TOUCH_MODE_SNAP:
                if (childCount > 0) {
                    final VelocityTracker velocityTracker = mVelocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    final int initialVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);
                    // Both branches call start, so even a slow release springs back when the
                    // content is past a bound; inside the bounds, a slow release runs a short list
                    // fling.
                    if (Math.abs(initialVelocity) > mMinimumVelocity) {
                        if (mTimelineFlingRunnable == null) {
                            mTimelineFlingRunnable = new TimelineFlingRunnable();
                        }
                        mTimelineFlingRunnable.start(-initialVelocity);
                    } else {
                        velocityTracker.computeCurrentVelocity(1000);
                        final int initialVelocityY = (int) velocityTracker.getYVelocity();
                        if (mTimelineFlingRunnable == null) {
                            mTimelineFlingRunnable = new TimelineFlingRunnable();
                        }
                        mTouchMode = TOUCH_MODE_REST;
                        mTimelineFlingRunnable.start(-initialVelocityY);
                    }
                } else {
                    mTouchMode = TOUCH_MODE_REST;
                }
                break;
            }

            // The tracker is released at the end of each gesture and obtained again on the next
            // event.
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }

            break;
        }
        case MotionEvent.ACTION_CANCEL: {
            mTouchMode = TOUCH_MODE_REST;
            break;
        }
        }
        return true;
    }

    /**
     * Scrolls by the clamped incrementalDeltaY, where positive means the finger moves down and
     * scrollY falls. Inside the bounds the content follows the finger one to one. Dragging further
     * past the top or bottom bound moves at half speed through getDeg2, with the overshoot capped
     * at half the view height, and sets TOUCH_MODE_SNAP. Dragging back toward the content always
     * moves at full speed.
     */
    boolean trackMotionScroll(int deltaY, int incrementalDeltaY) {
        final int childCount = getChildCount();
        if (childCount == 0) {
            return true;
        }

        int oldFrom = ((DpTimelineComposition) getChildAt(childCount - 1).getTag()).getTopY();
        int oldTo = getChildAt(0).getBottom();
        final int height = getHeight() - getPaddingBottom() - getPaddingTop();
        int incremental = deltaY;
        int incrementaldt = incrementalDeltaY;

        if (incremental < 0) {
            // Each step is clamped to one less than the inner height, so a single move cannot jump
            // a full page.
            incremental = Math.max(-(height - 1), incremental);
        } else {
            incremental = Math.min(height - 1, incremental);
        }

        if (incrementalDeltaY < 0) {
            incrementaldt = Math.max(-(height - 1), incrementalDeltaY);
        } else {
            incrementaldt = Math.min(height - 1, incrementalDeltaY);
        }

        final int overScrolledBy = incrementaldt;
        boolean atEnd = false;
        if (overScrolledBy != 0) {
            if (getScrollY() < oldFrom - mScrollerOffsetY) {
                if (overScrolledBy >= 0) {
                    // While the overshoot above the top bound is under half the view height, it
                    // grows by half of each move; beyond that, scrollY is pinned at the bound
                    // minus half the height.
                    if (getScrollY() - oldFrom + mScrollerOffsetY > -getHeight() / 2) {
                        scrollBy(0, -getDeg2(overScrolledBy));
                    } else {
                        scrollTo(0, oldFrom - mScrollerOffsetY - getHeight() / 2);
                    }
                    mTouchMode = TOUCH_MODE_SNAP;
                } else {
                    scrollBy(0, -overScrolledBy);
                }
            } else if (getScrollY() + getHeight() > oldTo + mHintTextScrollerOffset && getScrollY() > oldFrom) {
                // Reached only when scrollY is also past oldFrom, so short content is not treated
                // as past the bottom while its top is showing; for short content the overshoot is
                // measured from oldFrom.
                if (oldTo - oldFrom < getHeight() && overScrolledBy <= 0) {
                    if (getScrollY() - oldFrom < getHeight() / 2) {
                        scrollBy(0, -getDeg2(overScrolledBy));
                    } else {
                        scrollTo(0, oldFrom + getHeight() / 2);
                    }

                    mTouchMode = TOUCH_MODE_SNAP;
                } else if (overScrolledBy <= 0) {
                    if (getScrollY() + getHeight() - oldTo - mHintTextScrollerOffset < getHeight() / 2) {
                        scrollBy(0, -getDeg2(overScrolledBy));
                    } else {
                        scrollTo(0, oldTo + mHintTextScrollerOffset - getHeight() / 2);
                    }
                    mTouchMode = TOUCH_MODE_SNAP;
                } else {
                    scrollBy(0, -overScrolledBy);
                }
            } else {
                scrollBy(0, -overScrolledBy);
            }
        }
        return atEnd;
    }

    /**
     * Halves toward zero on both sides: 7 gives 3 and -7 gives -3, whereas -7 >> 1 alone would
     * give -4.
     */
    private static int getDeg2(int diff) {
        if (diff > 0) {
            return diff >> 1;
        } else {
            return -(Math.abs(diff) >> 1);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAll(canvas);
    }

    /**
     * Measures every visible child to exactly the shared image size plus its background's padding,
     * ignoring the sizes in its layout params; the container's own size comes from
     * super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int[] padding = getPaddingFromView(child);
                int width = IMAGEVIEW_WIDTH + (padding == null ? 0 : (padding[0] + padding[2]));
                int height = IMAGEVIEW_HEIGHT + (padding == null ? 0 : (padding[1] + padding[3]));
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
                        height, MeasureSpec.EXACTLY));
            }
        }
    }

    /**
     * Places the children at the margins set by setImageViewPosition, in content coordinates;
     * scrolling moves them through scrollY, not through layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            int lefetMargin = lp.leftMargin;
            int topMargin = lp.topMargin;
            child.layout(lefetMargin, topMargin, child.getMeasuredWidth() + lefetMargin, child.getMeasuredHeight()
                    + topMargin);
        }

        layoutChildren();
    }

    private void layoutChildren() {
    }

    /**
     * Drives two animations from the draw pass. In LAYOUT_ADD it steps mAddScroller and applies
     * each frame's change with scrollBy: with mAddDistance -220, the scroller runs from scrollY to
     * scrollY + 220, and the frames lower scrollY by 220 in total, which brings the new entry 220
     * px higher into view.
     */
    @Override
    public void computeScroll() {
        if (mLayoutMode == LAYOUT_ADD) {
            boolean more = mAddScroller.computeScrollOffset();
            int newY = mAddScroller.getCurrY();
            int offsetY = mStartScrollY - newY;
            mPathDistance += Math.abs(offsetY);
            // mPathPercent reaches 1 when the distance travelled equals |mAddDistance|.
            mPathPercent = (float) mPathDistance / (Math.abs(mAddDistance));
            if (more) {
                if (mStartScrollY != newY) {
                    scrollBy(0, offsetY);
                }
                mStartScrollY = newY;
                // Keeps frames coming until the scroller finishes, which switches the mode back to
                // LAYOUT_NORMAL.
                postInvalidate();
            } else {
                if (mLayoutMode == LAYOUT_ADD) {
                    mLayoutMode = LAYOUT_NORMAL;
                }
            }
        }
        // FLING is only set inside TimelineFlingRunnable, so the runnable exists whenever this
        // branch runs.
        if (mTouchMode == TOUCH_MODE_FLING) {
                mTimelineFlingRunnable.run();
        }
    }

    /**
     * Starts the add scroll on ADD_MESSAGE, which add sends after a 500 ms delay; the scroll runs
     * for 400 ms from the current scrollY by -mAddDistance, and invalidate starts computeScroll.
     */
    @SuppressLint("HandlerLeak")
    private class ScrollerHandler extends Handler {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ADD_MESSAGE:
                // The start y is recorded and the distance zeroed before the mode switch, so the
                // first computeScroll frame computes a correct delta.
                mStartScrollY = getScrollY();
                mLayoutMode = LAYOUT_ADD;
                mPathDistance = 0;
                mAddScroller.startScroll(0, getScrollY(), 0, -mAddDistance, 400);
                invalidate();
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Appends a new top entry, using the path id one below the current top child's and wrapping to
     * the last path. Its path starts above the previous top entry's start by its path's
     * mPathOffsetDown. At ten children, the bottom child is removed first. The new view starts
     * INVISIBLE, its future screen rectangle and rotation go to mTimelineAnimatableInfo, and the
     * reveal scroll is queued for 500 ms later.
     */
    public void add(DpTimelineInfo dpTimelineInfo) {
        int count = getChildCount();

        mAddDistance = 0;
        View iv = null;
        DpTimelineComposition lastTimson = null;
        int lastLayout = 0;
        if (count <= 0) {
            lastLayout = 0;
            lastTimson = null;
        } else {
            iv = getChildAt(count - 1);
            if (iv != null) {
                lastTimson = (DpTimelineComposition) iv.getTag();
                // Path ids go down by one for each newer entry, matching setTimelineAdapter and
                // addSync, which go up by one for each older entry.
                lastLayout = lastTimson.getPathId() - 1;
                if (lastLayout < 0) {
                    lastLayout = mSparseArrayPath.size() - 1;
                }

                // If the previous top entry is above the visible area, it is first brought to the
                // top edge so the reveal scroll starts from it.
                if (lastTimson.getTopY() < getScrollY()) {
                    scrollTo(0, lastTimson.getTopY());
                }
            }
        }
        if (count >= 10) {
            removeViewAt(0);
        }
        Log.e("DpTimelineContainer", "add=index=" + lastLayout);
        mAddImageView = makeTimelineComposition(true, lastLayout);
        setupTimelineComposition(mAddImageView, lastLayout);
        mAddImageView.setImageBitmap(dpTimelineInfo.getBitmap() != null ? dpTimelineInfo.getBitmap() : mDefaultBitmap);
        DpTimelineComposition currentTimson = (DpTimelineComposition) mAddImageView.getTag();
        currentTimson.setTimelineInfo(dpTimelineInfo);
        int pointY = 0;
        if (count > 0) {
            // With no children, the new path starts at y 0.
            pointY = lastTimson.getPathStartY() - (int) (mPathOffsetDown[currentTimson.getPathId()] * mDensity);
        }
        currentTimson.setPathStartY(pointY);
        setImageViewPosition(mAddImageView, pointY);

        // With no previous entry, getMoveDistance measures from y 0.
        mAddDistance = getMoveDistance(lastTimson, currentTimson);
        int[] locationTmp = new int[2], location = new int[2], locationOnScreen = new int[2];
        getLocationOnScreen(locationTmp);
        mAddImageView.getLocationInWindow(location);
        mAddImageView.getLocationOnScreen(locationOnScreen);
        mAddImageView.setVisibility(View.INVISIBLE);

        // Never null here, because every mBackgroudId entry is one of the three ids that
        // getPaddingFromId knows.
        final int[] padding = getPaddingFromId(mBackgroudId[currentTimson.getBackgroudId()]);
        MarginLayoutParams layoutparams = (MarginLayoutParams) mAddImageView.getLayoutParams();
        // Screen rectangle where the image will sit once the reveal scroll ends: the container's
        // screen position plus the margins and the background's left and top padding, minus
        // scrollY and minus mAddDistance, which is negative and so accounts for the scroll still
        // to come.
        final int leftUpX = locationTmp[0] + layoutparams.leftMargin + padding[0];
        final int leftUpY = locationTmp[1] - getScrollY() - mAddDistance + layoutparams.topMargin + padding[1];
        final int rightDownX = leftUpX + IMAGEVIEW_WIDTH;
        final int rightDownY = leftUpY + IMAGEVIEW_HEIGHT;
        mTimelineAnimatableInfo.setDegree(mDegree[currentTimson.getDegree()]);
        mTimelineAnimatableInfo.setLeftUpX(leftUpX);
        mTimelineAnimatableInfo.setLeftUpY(leftUpY);
        mTimelineAnimatableInfo.setRightDownX(rightDownX);
        mTimelineAnimatableInfo.setRightDownY(rightDownY);
        // The view remains the last child; showAddImageView, fadeInAddView and
        // startImageAlphaAnimate find it by that position.
        mAddImageView = null;
        // Removing a pending message first means a burst of adds starts only one reveal scroll,
        // using the latest mAddDistance.
        mScrollerHandler.removeMessages(ADD_MESSAGE);
        mScrollerHandler.sendEmptyMessageDelayed(ADD_MESSAGE, 500);
        tryNotifyChildCountChanged();
    }

    private int getMoveDistance(DpTimelineComposition lastTimson, DpTimelineComposition currentTimson) {
        int topY = lastTimson != null ? lastTimson.getTopY() : 0;
        return currentTimson.getTopY() - topY;
    }

    /**
     * Adds an entry below the current bottom child 0, using the next path id (wrapping to 0) and
     * starting it lower than child 0's start by that path's mPathOffsetUp. No scroll or animation
     * runs; it invalidates but does not request a layout itself. A null info does nothing.
     */
    public void addSync(DpTimelineInfo dpTimelineInfo) {
        if (dpTimelineInfo != null) {
            int initStartPosY = 0;
            int count = getChildCount();
            synchronized (this) {
                mAddImageView = null;

                DpTimelineComposition lastTimson = null;
                int lastLayout = 0;
                if (count > 0) {
                    // Child 0 is the bottom entry, so the new one is stacked under it.
                    lastTimson = (DpTimelineComposition) getChildAt(0).getTag();
                    initStartPosY = lastTimson.getPathStartY();
                    lastLayout = lastTimson.getPathId() + 1;
                    if (lastLayout >= mSparseArrayPath.size()) {
                        lastLayout = 0;
                    }
                } else {
                    lastLayout = 0;
                }
                // At ten the children are the ten newest, as add keeps them, so an older entry is
                // not shown.
                if (count >= 10) {
                    return;
                }
                Log.e("DpTimelineContainer", "addSync=index=" + lastLayout);
                mAddImageView = makeTimelineComposition(false, lastLayout);
                if (mAddImageView != null) {
                    setupTimelineComposition(mAddImageView, lastLayout);
                    mAddImageView.setImageBitmap(dpTimelineInfo.getBitmap() != null ? dpTimelineInfo.getBitmap()
                            : mDefaultBitmap);
                    DpTimelineComposition currentTimson = (DpTimelineComposition) mAddImageView.getTag();
                    currentTimson.setTimelineInfo(dpTimelineInfo);
                    // The offset is added before positioning, as in setTimelineAdapter, so
                    // stacking stays consistent with the initial build.
                    initStartPosY += (int) (mPathOffsetUp[currentTimson.getPathId()] * mDensity);
                    setImageViewPosition(mAddImageView, initStartPosY);
                    currentTimson.setPathStartY(initStartPosY);
                }
                invalidate();
            }
            tryNotifyChildCountChanged();
        }

    }

    /**
     * Only reports the current count; the children are not changed here.
     */
    @Override
    public void remove(int index) {
        tryNotifyChildCountChanged();
    }

    /**
     * Replaces the entry at adapter position index, counted from the newest child, by shifting
     * each older child's info and bitmap one slot toward the newest. The old bitmap at that slot
     * is then recycled. With a null info, child 0 is removed; otherwise child 0 takes the new
     * info. An index equal to childCount or larger is outside the range and is ignored.
     */
    public void remove(int index, DpTimelineInfo dpTimelineInfo) {
        // The count is read before any change, since both the index mapping and the range check
        // use it.
        int childCount = getChildCount();
        // index must name an existing child; index == childCount would map to child -1.
        if (index >= 0 && index < childCount) {
            // For example, with 4 children, index 0 maps to child 3, the top one, and index 3 maps
            // to child 0.
            index = childCount - 1 - index;
            Log.e("DpTimelineContainer", "remove=index=" + index);
            ImageView imageView = null;
            DpTimelineComposition currentTimson = null;
            DpTimelineComposition timsonTemp = null;

            imageView = (ImageView) getChildAt(index);
            BitmapDrawable bd = null;
            if (imageView != null) {
                bd = (BitmapDrawable) imageView.getDrawable();
            }
            // Only data moves: every view keeps its path and position, so the layout does not
            // change.
            for (int i = index; i > 0; i--) {
                currentTimson = (DpTimelineComposition) getChildAt(i).getTag();
                timsonTemp = (DpTimelineComposition) getChildAt(i - 1).getTag();
                currentTimson.setTimelineInfo(timsonTemp.getTimelineInfo()); // set Data
                ((ImageView) getChildAt(i)).setImageBitmap(timsonTemp.getTimelineInfo().getBitmap());
            }

            if (bd != null) {
                Bitmap b = bd.getBitmap();
                // mDefaultBitmap is shared by every entry without a photo, so it is never recycled
                // here.
                if (b != null && b != mDefaultBitmap && !b.isRecycled()) {
                    b.recycle();
                }
            }

            if (dpTimelineInfo == null) {
                // After the shift, child 0 repeats child 1's info, so removing it drops the
                // duplicate.
                removeViewAt(0);
            } else {
                imageView = (ImageView) getChildAt(0);
                ((DpTimelineComposition) imageView.getTag()).setTimelineInfo(dpTimelineInfo);
                imageView.setImageBitmap(dpTimelineInfo.getBitmap());
            }
            // With no children left, the scroll goes back to the origin so the empty state draws
            // in place.
            if (getChildCount() <= 0) {
                scrollTo(0, 0);
            }
        }
        tryNotifyChildCountChanged();
    }

    /**
     * Clears every child, returns to the top and reports the new count of zero.
     */
    @Override
    public void removeAll() {
        removeAllViews();
        scrollTo(0, 0);
        tryNotifyChildCountChanged();
    }

    /**
     * Creates an ImageView tagged with a fresh DpTimelineComposition and the current click
     * listener, sized to the image plus the padding of the background that lastDatePathId picks
     * after the modulo. It adds the view at the end when isAdd is true and at index 0 otherwise. A
     * new ImageView has no layout params, so lp is always built here, and the path table is filled
     * first if empty so the modulo has a size above zero.
     */
    private ImageView makeTimelineComposition(boolean isAdd, int lastDatePathId) {
        ImageView iv = new ImageView(mContext);
        iv.setTag(new DpTimelineComposition(System.currentTimeMillis(), mContext));
        iv.setOnClickListener(mTimeLineClickListener);
        MarginLayoutParams lp = (MarginLayoutParams) iv.getLayoutParams();
        if (lp == null) {
            if (mSparseArrayPath == null) {
                mSparseArrayPath = new SparseArray<DpTimelinePath>();
            }
            if (mSparseArrayPath.size() == 0) {
                createPathPoints(getContext());
            }
            int[] padding = getPaddingFromId(mBackgroudId[lastDatePathId % (mSparseArrayPath.size())]);
            int height = IMAGEVIEW_HEIGHT + (padding == null ? 0 : (padding[1] + padding[3]));
            int width = IMAGEVIEW_WIDTH + (padding == null ? 0 : (padding[0] + padding[2]));
            lp = new MarginLayoutParams(width, height);
        }
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // addViewInLayout does not request a layout; callers request layout or invalidate
        // afterwards.
        addViewInLayout(iv, isAdd ? -1 : 0, lp);
        return iv;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void notifyChanged() {
    }

    /**
     * Returns left, top, right and bottom extra size: small on every side, with a large left for
     * photo1 and photo2 and a large top for photo3. Any other id returns null, which onMeasure and
     * makeTimelineComposition treat as zero.
     */
    public int[] getPaddingFromId(int id) {
        int[] p = new int[] { mImageviewPaddingSmall, mImageviewPaddingSmall, mImageviewPaddingSmall,
                mImageviewPaddingSmall };
        if (id == R.drawable.moodalbum_time_line_photo1) {
            p[0] = mImageviewPaddingLarge;
        } else if (id == R.drawable.moodalbum_time_line_photo2) {
            p[0] = mImageviewPaddingLarge;
        } else if (id == R.drawable.moodalbum_time_line_photo3) {
            p[1] = mImageviewPaddingLarge;
        } else {
            p = null;
        }
        return p;
    }

    /**
     * Looks up the padding through the view's background index; a view without a composition tag
     * gets null.
     */
    public int[] getPaddingFromView(View view) {
        DpTimelineComposition timson = (DpTimelineComposition) view.getTag();
        return timson == null ? null : getPaddingFromId(mBackgroudId[timson.getBackgroudId()]);
    }

    /**
     * After add, the last child is the new top entry; with no children, getChildAt(-1) returns
     * null and nothing happens.
     */
    public void showAddImageView() {
        View addView = getChildAt(getChildCount() - 1);
        if (addView != null) {
            addView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the last child to Util.fadeInDelay with alpha going from 0 to 1.
     */
    public void fadeInAddView() {
        View addView = getChildAt(getChildCount() - 1);
        Util.fadeInDelay(addView, 0.0F, 1.0F, 200L, 400);
    }

    private ValueAnimator getTakePhoteFadeInAnimate(float value) {
        return null;
    }

    /**
     * Builds a decelerating 0-to-1 animator of 200 ms wired to the shared fade listeners, which
     * are created once and then reused.
     */
    public ValueAnimator getImageAlphaAnimate(float alpha) {
        final ValueAnimator imageAlphaFadeInAnimator = ValueAnimator.ofFloat(0F, 1.0F).setDuration(200L);
        imageAlphaFadeInAnimator.setInterpolator(new DecelerateInterpolator());

        initImageFadeInAnimateListener(false, alpha);
        imageAlphaFadeInAnimator.addListener(mImageAlphaFadeInAnimationListener);
        imageAlphaFadeInAnimator.addUpdateListener(mImageAlphaFadeInAnimationUpdateListener);
        return imageAlphaFadeInAnimator;
    }

    /**
     * With force true, the cached listeners are dropped and built again; otherwise existing ones
     * are kept.
     */
    private void initImageFadeInAnimateListener(boolean force, final float alpha) {
        if (force) {
            mImageAlphaFadeInAnimationListener = null;
            mImageAlphaFadeInAnimationUpdateListener = null;
        }
        if (mImageAlphaFadeInAnimationListener == null) {
            mImageAlphaFadeInAnimationListener = new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    // Leave the view fully opaque once the fade-in ends.
                    mImageView.setAlpha(1.0F);
                }

                // The target is picked when the animation starts, so it is whichever view is last
                // at that moment.
                public void onAnimationStart(Animator animation) {
                    mImageView = getChildAt(getChildCount() - 1);
                    mImageView.setAlpha(0.0F);
                    mImageView.setVisibility(View.VISIBLE);
                }
            };
        }
        if (mImageAlphaFadeInAnimationUpdateListener == null) {
            mImageAlphaFadeInAnimationUpdateListener = new CameraAnimatorUpdateListener() {
                // currentValue from the listener callback is used directly as the alpha.
                public void onAnimationUpdate(float value, float currentValue) {
                    mImageView.setAlpha(currentValue);
                }
            };
        }
    }

    /**
     * The set and the animator share the start listener, so the set's start at once sets the last
     * child to alpha 0 and makes it visible, and the fade itself begins 200 ms later.
     */
    public void startImageAlphaAnimate() {
        final float alpha = 1.0F;
        ValueAnimator imageAlphaFadeInAnimator = getImageAlphaAnimate(alpha);
        imageAlphaFadeInAnimator.setStartDelay(200L);

        mTakePhotoAnimator = new AnimatorSet();
        mTakePhotoAnimator.play(imageAlphaFadeInAnimator);
        mTakePhotoAnimator.setStartDelay(0L);
        mTakePhotoAnimator.addListener(mImageAlphaFadeInAnimationListener);
        mTakePhotoAnimator.start();
    }

    /**
     * Removes all children, recycles and unregisters the adapter, then frees the bitmaps; drawAll
     * or the next attach decodes the bitmaps again.
     */
    public void recycle() {
        removeAllViews();
        if (mTimelineAdapter != null) {
            mTimelineAdapter.recycle();
            mTimelineAdapter.unregisterCallback(this);
        }
        recycleBitmap();
    }

    /**
     * Reports the count after the change; removeViewAt in add has already trimmed it.
     */
    private final void tryNotifyChildCountChanged() {
        if (mOnChildCountChanged != null) {
            mOnChildCountChanged.onChildCountChanged(getChildCount());
        }
    }

    /**
     * Replaces any earlier listener; null stops the notifications.
     */
    public void setOnChildCountChangedListener(OnChildCountChangedListener listener) {
        mOnChildCountChanged = listener;
    }

    /**
     * Returns the same object on every call, updated in place by each add.
     */
    public DpTimelineAnimatableInfo getTimelineAnimatableInfo() {
        return mTimelineAnimatableInfo;
    }

    /**
     * Affects only children created afterwards, since makeTimelineComposition copies it onto each
     * new view.
     */
    public void setViewClickListener(OnClickListener listener) {
        mTimeLineClickListener = listener;
    }

}
