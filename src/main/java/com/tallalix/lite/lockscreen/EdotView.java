/*
 * Animates small dot bitmaps that rise from the bottom of the view and swing sideways along a sine
 * path. playEdotAnim starts a repeating ValueAnimator whose update callback retires finished dots,
 * spawns or reuses one at a fixed interval, recomputes every running dot's position from elapsed
 * wall-clock time, and requests a redraw. draw then paints each running dot using one of nine
 * prescaled copies of the dot bitmap. Dots move between mRunningList and the reuse pool
 * mPreparedList instead of being reallocated. Bitmaps are released on detach or recycle and
 * decoded again on the next attach.
 */
package com.tallalix.lite.lockscreen;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class EdotView extends View {

    private static final boolean DEBUG = false;
    private static final String TAG = "EdotView";
    /**
     * Nine scale factors, one per prescaled bitmap in mScaleBitmap. EdotInfo.mScale is an index
     * into both, which is why scales are picked with getRandom(9).
     */
    private final float[] EDOT_ZOOM_IN_SCALE = new float[] { 0.5f, 0.66f, 0.54f, 0.82f, 0.7f, 0.58f, 0.78f, 0.62f, 0.74f };
    /**
     * Nine speed multipliers, picked with getRandom(9). A speed above 1 makes a dot reach the top
     * before its lifetime ends.
     */
    private final float EDOT_SPEED[] = { 1.0f, 1.25f, 1.1f, 1.15f, 1.0f, 1.0f, 1.15f, 1.5f, 1.3f };
    /**
     * Twelve sideways amplitude weights, picked with getRandom(12) and multiplied by
     * mEdotAmplitude pixels in the update callback.
     */
    private final float EDOT_AMPLITUDE[] = { 1.0f, 0.65f, 0.85f, 0.2f, 0.8f, 0.45f, 0.75f, 0.4f, 0.5f, 0.52f, 0.7f, 0.3f };
    private final SLIDE EDOT_SLIDE[] = { SLIDE.LEFT, SLIDE.RIGHT };

    /**
     * Pool of retired dots that the spawner reuses before it creates any new EdotInfo.
     */
    private List<EdotInfo> mPreparedList = new ArrayList<EdotInfo>();
    private List<EdotInfo> mRunningList = new ArrayList<EdotInfo>();
    /**
     * Most recently spawned dot; its start time decides when the next spawn is due.
     */
    private EdotInfo mLastEdotInfo;
    private ValueAnimator mEdotAnimator;
    private Bitmap mStarBitmap;
    private Bitmap[] mScaleBitmap = new Bitmap[EDOT_ZOOM_IN_SCALE.length];
    /**
     * Preferred size computed in the constructor, which onMeasure uses when the parent leaves room
     * for it.
     */
    private int suggestWidth, suggestHeight;
    private int mViewWidth, mViewHeight;
    /**
     * Set after recycle has freed the bitmaps; onAttachedToWindow checks it to decode them again.
     */
    private boolean isRecycle = false;
    private int mMaxEdotCount;
    /**
     * Lifetime of one dot in seconds. It is also the animator's cycle length and part of the sine
     * frequency.
     */
    private int mPlayAnimTime;
    private int mEdotAmplitude;
    private float mAmplitudeFactor;

    public EdotView(Context context) {
        this(context, null);
    }

    public EdotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EdotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A bounds-only decode reads the background image's pixel size without loading its pixels,
        // so decodeResource returns null here and the recycle check below is skipped.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lockscreen_classic_charge_bg, options);
        // Half the screen density scales the image size. Example: a 200x100 image at density 3
        // gives scale 1.5, so the suggested size is 300 wide by (int)(150 * 1.3) = 195 high.
        float scale = 1 * getResources().getDisplayMetrics().density / 2;
        suggestWidth = (int) (options.outWidth * scale);
        suggestHeight = (int) ((options.outHeight * scale) * 1.3);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        mViewWidth = suggestWidth;
        mViewHeight = suggestHeight;
        mMaxEdotCount = context.getResources().getInteger(R.integer.max_edot_count);
        mPlayAnimTime = context.getResources().getInteger(R.integer.play_anim_time);
        mEdotAmplitude = context.getResources().getInteger(R.integer.edot_amplitude);
        // The factor is stored as a string resource and parsed, so a non-numeric value throws
        // NumberFormatException here.
        mAmplitudeFactor = Float.parseFloat(context.getResources().getString(R.string.amplitude_factor));
        mStarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.lockscreen_classic_edot_middle);
        // Prescales the dot once per factor so that draw only blits; a factor of exactly 1.0
        // shares the source bitmap instead of copying it.
        for (int i = 0; i < EDOT_ZOOM_IN_SCALE.length; i++) {
            if (EDOT_ZOOM_IN_SCALE[i] == 1.0f) {
                mScaleBitmap[i] = mStarBitmap;
            } else {
                mScaleBitmap[i] = resizeImage(context, mStarBitmap, EDOT_ZOOM_IN_SCALE[i]);
            }
        }
    }

    /**
     * Returns 0 through maxValue - 1, since Math.random() is below 1. Each call site passes the
     * length of the array it indexes.
     */
    private int getRandom(int maxValue) {
        return (int) (Math.random() * maxValue);
    }

    /**
     * Follows the measure spec: the desired size when unconstrained, the smaller of the two under
     * AT_MOST, and the parent's size under EXACTLY.
     */
    private int resolveMeasured(int measureSpec, int desired) {
        int result = 0;
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (MeasureSpec.getMode(measureSpec)) {
        case MeasureSpec.UNSPECIFIED:
            result = desired;
            break;
        case MeasureSpec.AT_MOST:
            result = Math.min(specSize, desired);
            break;
        case MeasureSpec.EXACTLY:
        default:
            result = specSize;
        }
        return result;
    }

    public enum SLIDE {
        LEFT, RIGHT
    }

    /**
     * Per-dot state. Slide picks the swing direction, amplitude and speed come from the tables,
     * scale indexes mScaleBitmap, position is the top-left drawing point, and start time is in
     * wall-clock milliseconds.
     */
    class EdotInfo {

        private SLIDE mSlide;
        private float mAmplitude;
        private float mSpeed;
        private int mScale;
        private Point mPosition;
        private long mStartTime;
        private float mAlpha;

        public EdotInfo(SLIDE slide, float amplitude, float speed, int scale, long startTime, Point position, float alpha) {
            mSlide = slide;
            mAmplitude = amplitude;
            mSpeed = speed;
            mScale = scale;
            mStartTime = startTime;
            mPosition = position;
            mAlpha = alpha;
        }

        public float getAlpha() {
            return mAlpha;
        }

        public float getAmplitude() {
            return mAmplitude;
        }

        public Point getPosition() {
            return mPosition;
        }

        public int getScale() {
            return mScale;
        }

        public SLIDE getSlide() {
            return mSlide;
        }

        public float getSpeed() {
            return mSpeed;
        }

        public long getStartTime() {
            return mStartTime;
        }

        public void setAlpha(float alpha) {
            mAlpha = alpha;
        }

        public void setAmplitude(float amplitude) {
            mAmplitude = amplitude;
        }

        public void setPosition(Point position) {
            mPosition = position;
        }

        public void setScale(int scale) {
            mScale = scale;
        }

        public void setSlide(SLIDE slide) {
            mSlide = slide;
        }

        public void setSpeed(float speed) {
            mSpeed = speed;
        }

        public void setStartTime(long startTime) {
            mStartTime = startTime;
        }

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Draws each running dot with its position as the bitmap's top-left corner, using the
        // prescaled copy chosen by its scale index.
        for (int i = 0; i < mRunningList.size(); i++) {
            canvas.drawBitmap(mScaleBitmap[mRunningList.get(i).getScale()], mRunningList.get(i).getPosition().x, mRunningList.get(i).getPosition().y, null);
        }
    }

    public boolean isAnimRunning() {
        return mEdotAnimator != null && mEdotAnimator.isRunning();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the bitmaps the constructor made, because recycle left every slot null.
        if (isRecycle) {
            mStarBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.lockscreen_classic_edot_middle);
            for (int i = 0; i < EDOT_ZOOM_IN_SCALE.length; i++) {
                mScaleBitmap[i] = EDOT_ZOOM_IN_SCALE[i] == 1.0f ? mStarBitmap : resizeImage(getContext(), mStarBitmap, EDOT_ZOOM_IN_SCALE[i]);
            }
            isRecycle = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are released here and loaded again when the view is next attached.
        if (!isRecycle) {
            recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Stores the resolved size so that new dots start at the bottom-right corner and swing
        // around the measured center.
        mViewWidth = resolveMeasured(widthMeasureSpec, suggestWidth);
        mViewHeight = resolveMeasured(heightMeasureSpec, suggestHeight);
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @SuppressLint("NewApi")
    public void playEdotAnim() {
        // The animator is built once and reused. Its 0 to 1 values are never read; it only
        // supplies a per-frame callback, and positions come from System.currentTimeMillis instead.
        if (mEdotAnimator == null) {
            mEdotAnimator = new ValueAnimator();
            mEdotAnimator.setTarget(this);
            mEdotAnimator.setInterpolator(new LinearInterpolator());
            mEdotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long now = System.currentTimeMillis();
                    for (int i = 0; i < mRunningList.size(); i++) {
                        // Moves dots older than mPlayAnimTime seconds, or already at or above the
                        // top edge, into the reuse pool.
                        if (now - mRunningList.get(i).getStartTime() >= mPlayAnimTime * 1000 || mRunningList.get(i).getPosition().y <= 0) {
                            mPreparedList.add(mRunningList.get(i));
                            mRunningList.remove(i);
                        }
                    }
                    // Timing reference for when none exists. It is not added to the running list,
                    // so it only sets the first spawn one interval from now.
                    if (mLastEdotInfo == null) {
                        mLastEdotInfo = new EdotInfo(EDOT_SLIDE[getRandom(2)], EDOT_AMPLITUDE[getRandom(12)], EDOT_SPEED[getRandom(9)], getRandom(9), System.currentTimeMillis(), new Point(mViewWidth, mViewHeight), 1);
                    }
                    // The spawn interval spreads mMaxEdotCount dots over one lifetime. Example: 5
                    // seconds and 10 dots give 5000 / 10 = 500 ms between spawns, and integer
                    // division drops any remainder.
                    if (now - mLastEdotInfo.mStartTime >= mPlayAnimTime * 1000 / mMaxEdotCount) {
                        if (mPreparedList == null || mPreparedList.isEmpty()) {
                            EdotInfo edotInfo = new EdotInfo(EDOT_SLIDE[getRandom(2)], EDOT_AMPLITUDE[getRandom(12)], EDOT_SPEED[getRandom(9)], getRandom(9), now, new Point(mViewWidth, mViewHeight), 1);
                            mRunningList.add(edotInfo);
                            mLastEdotInfo = edotInfo;
                        } else {
                            // Reuses the oldest pooled dot and rerolls every random attribute, so
                            // it behaves like a new one.
                            EdotInfo edotInfo = mPreparedList.get(0);
                            edotInfo.setStartTime(now);
                            edotInfo.setAlpha(1);
                            edotInfo.setScale(getRandom(9));
                            edotInfo.setSpeed(EDOT_SPEED[getRandom(9)]);
                            edotInfo.setAmplitude(EDOT_AMPLITUDE[getRandom(12)]);
                            edotInfo.setPosition(new Point(mViewWidth, mViewHeight));
                            edotInfo.setSlide(EDOT_SLIDE[getRandom(2)]);
                            mRunningList.add(edotInfo);
                            mLastEdotInfo = edotInfo;
                            mPreparedList.remove(0);
                        }
                    }
                    for (int i = 0; i < mRunningList.size(); i++) {
                        EdotInfo edotInfo = mRunningList.get(i);
                        // v is the fraction of lifetime elapsed and k scales it by speed, so y
                        // falls linearly from the bottom. Example: speed 1.25 gives k = 1 at v =
                        // 0.8, so with a 5 second lifetime the dot reaches y = 0 after 4 seconds
                        // and is retired on the next frame.
                        float v = ((now - edotInfo.getStartTime()) * 1f / (mPlayAnimTime * 1000));
                        float k = edotInfo.mSpeed * v;
                        Point p = new Point();
                        p.y = (int) ((1 - k) * mViewHeight);
                        if (edotInfo.mSlide == SLIDE.LEFT) {
                            // LEFT and RIGHT mirror the same sine offset about the horizontal
                            // center. Example: width 300, amplitude 0.5 and mEdotAmplitude 40 keep
                            // x between 130 and 170.
                            double x = mViewWidth / 2 + edotInfo.mAmplitude * mEdotAmplitude * Math.sin(v * (mAmplitudeFactor * mPlayAnimTime));
                            p.x = (int) (x);
                        } else {
                            double x = mViewWidth / 2 - edotInfo.mAmplitude * mEdotAmplitude * Math.sin(v * (mAmplitudeFactor * mPlayAnimTime));
                            p.x = (int) (x);
                        }
                        edotInfo.setPosition(p);
                    }
                    // Schedules draw, which paints the positions just computed.
                    postInvalidate();
                }
            });
            mEdotAnimator.setFloatValues(0f, 1f);
            // The duration matches one dot lifetime. With infinite restarts, the callback keeps
            // firing until stopEdotAnim cancels it.
            mEdotAnimator.setDuration(mPlayAnimTime * 1000L);
            mEdotAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mEdotAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        // Each call adds a dot at once and records it as the spawn reference, so the first dot
        // appears without waiting one interval.
        EdotInfo edotInfo = new EdotInfo(EDOT_SLIDE[getRandom(2)], EDOT_AMPLITUDE[getRandom(12)], EDOT_SPEED[getRandom(9)], getRandom(9), System.currentTimeMillis(), new Point(mViewWidth, mViewHeight), 1);
        mRunningList.add(edotInfo);
        mLastEdotInfo = edotInfo;
        mEdotAnimator.start();
    }

    /**
     * Stops the animation, which empties the dot lists, then frees the bitmaps and sets isRecycle
     * so the next attach decodes them again.
     */
    public void recycle() {
        stopEdotAnim();
        if (mStarBitmap != null) {
            mStarBitmap.recycle();
            mStarBitmap = null;
        }
        if (mScaleBitmap != null && mScaleBitmap.length > 0) {
            for (int i = 0; i < mScaleBitmap.length; i++) {
                if (mScaleBitmap[i] != null) {
                    mScaleBitmap[i].recycle();
                    mScaleBitmap[i] = null;
                }
            }
        }
        isRecycle = true;
    }

    /**
     * Scales both axes by the same factor through a matrix, and filtering smooths the result.
     * Example: a 40 pixel dot at 0.5 becomes 20 pixels.
     */
    public Bitmap resizeImage(Context context, Bitmap bitmap, float scale) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * Does nothing before the first playEdotAnim. Otherwise it cancels the animator and drops all
     * dots and the spawn reference, so a later start begins fresh.
     */
    public void stopEdotAnim() {
        if (mEdotAnimator != null) {
            mEdotAnimator.cancel();
            if (mPreparedList != null)
                mPreparedList.clear();
            if (mRunningList != null)
                mRunningList.clear();
            mLastEdotInfo = null;
        }
    }

}
