package com.tallalix.themeclub.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The banner: shows one of its pages at a time and, once auto scroll is started and its data is
 * ready, moves to the next page every few seconds, the last one looping back to the first.
 */
public class AutoScrollLoopBanner extends FrameLayout {
    private static final long SCROLL_INTERVAL = 4000;
    private boolean mDataReady;
    private int mCurrent;

    private final Runnable mScroll = new Runnable() {
        @Override
        public void run() {
            if (mDataReady && getChildCount() > 1) {
                show((mCurrent + 1) % getChildCount());
            }
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public AutoScrollLoopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataReady(boolean ready) {
        mDataReady = ready;
        show(Math.min(mCurrent, Math.max(0, getChildCount() - 1)));
    }

    public void startAutoScroll() {
        removeCallbacks(mScroll);
        postDelayed(mScroll, SCROLL_INTERVAL);
    }

    @Override
    public void removeAllViews() {
        removeCallbacks(mScroll);
        mCurrent = 0;
        super.removeAllViews();
    }

    private void show(int index) {
        mCurrent = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }
}
