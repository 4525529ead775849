package com.tallalix.home;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A scroller whose interpolator can be changed between scrolls.
 */
public class ElasticScroller {
    private static final int DEFAULT_DURATION = 250;
    private Interpolator mInterpolator;
    private int mStartX;
    private int mStartY;
    private int mFinalX;
    private int mFinalY;
    private int mCurrX;
    private int mCurrY;
    private long mStartTime;
    private int mDuration;
    private boolean mFinished = true;

    public ElasticScroller(Context context) {
        this(context, null);
    }

    public ElasticScroller(Context context, Interpolator interpolator) {
        // With a null interpolator, a deceleration is used.
        mInterpolator = interpolator;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        startScroll(startX, startY, dx, dy, DEFAULT_DURATION);
    }

    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mFinished = false;
        mDuration = duration;
        // Uses the animation clock, so the scroll keeps time with the view animations.
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartX = mCurrX = startX;
        mStartY = mCurrY = startY;
        mFinalX = startX + dx;
        mFinalY = startY + dy;
    }

    /**
     * Moves the current position on; false once the scroll is over.
     */
    public boolean computeScrollOffset() {
        if (mFinished) {
            return false;
        }
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
        // A duration of 0 or less goes straight to the end position.
        if (timePassed < mDuration) {
            // For example, 125 ms into a 250 ms scroll gives 0.5 before interpolation.
            float x = timePassed / (float) mDuration;
            x = mInterpolator == null ? new DecelerateInterpolator().getInterpolation(x)
                    : mInterpolator.getInterpolation(x);
            // An overshooting interpolator takes the position past the end. For example, start 0,
            // final 100 and fraction 1.0336 give 103.
            mCurrX = mStartX + Math.round(x * (mFinalX - mStartX));
            mCurrY = mStartY + Math.round(x * (mFinalY - mStartY));
        } else {
            mCurrX = mFinalX;
            mCurrY = mFinalY;
            mFinished = true;
        }
        // True on the final frame too, so the caller applies the end position once.
        return true;
    }

    /**
     * Jumps to the end position instead of stopping where the scroll is.
     */
    public void abortAnimation() {
        mCurrX = mFinalX;
        mCurrY = mFinalY;
        mFinished = true;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public int getCurrX() {
        return mCurrX;
    }

    public int getCurrY() {
        return mCurrY;
    }
}
