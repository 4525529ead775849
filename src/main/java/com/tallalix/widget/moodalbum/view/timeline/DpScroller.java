package com.tallalix.widget.moodalbum.view.timeline;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * The timeline's scroller: a Scroller that also runs a list scroll which slows down evenly
 * (startScrollList) and tells its current vertical speed (getCurrVY), in pixels per second.
 */
public class DpScroller extends Scroller {
    /** The deceleration of a fling, in pixels per second squared (as Scroller computes it). */
    public final float mDeceleration;
    private int mCount;
    private int mLastY;
    private long mLastTime;
    private int mCurrVY;

    public DpScroller(Context context) {
        super(context, new DecelerateInterpolator());
        // Pixels per inch, e.g. density 2 gives 320.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // g (m/s²) times 39.37 inches per metre times ppi times friction gives px/s², e.g.
        // 9.81*39.37*320*0.015 ≈ 1853.
        mDeceleration = SensorManager.GRAVITY_EARTH * 39.37f * ppi * ViewConfiguration.getScrollFriction();
    }

    /** The frame of the fling being run (1 for its first). */
    public void setCount(int count) {
        mCount = count;
    }

    /** A scroll by dy that starts fast and comes to rest after duration ms. */
    public void startScrollList(int startX, int startY, int dx, int dy, int duration) {
        mLastY = startY;
        mLastTime = AnimationUtils.currentAnimationTimeMillis();
        // A scroll that slows evenly to rest starts at twice its mean speed: 2000*dy/duration
        // px/s, e.g. dy 300 in 600 ms gives 1000. Zero duration gives 0 rather than dividing by
        // zero.
        mCurrVY = duration > 0 ? (int) (2000L * dy / duration) : 0;
        startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public boolean computeScrollOffset() {
        boolean more = super.computeScrollOffset();
        long now = AnimationUtils.currentAnimationTimeMillis();
        // With no time passed the last speed is kept, and there is no division by zero.
        if (now > mLastTime) {
            // Pixels moved since the last call, per second, e.g. 12 px in 16 ms gives 750.
            mCurrVY = (int) ((getCurrY() - mLastY) * 1000L / (now - mLastTime));
        }
        mLastY = getCurrY();
        mLastTime = now;
        return more;
    }

    public int getCurrVY() {
        return mCurrVY;
    }
}
