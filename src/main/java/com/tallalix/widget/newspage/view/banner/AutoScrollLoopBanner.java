package com.tallalix.widget.newspage.view.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A banner that moves on to the next page by itself every few seconds while auto scroll runs,
 * going back to the first after the last.
 */
public class AutoScrollLoopBanner extends Banner {
    private static final long SCROLL_INTERVAL = 5000;
    private boolean mAutoScrolling;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none the loop ends and is not reposted until startAutoScroll runs
            // again.
            if (mAutoScrolling && getChildCount() > 1) {
                setCurrentPage(getCurrentPage() + 1);
                postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public AutoScrollLoopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This banner takes no swipes (its pages change by themselves or by setCurrentPage), so there is nothing to turn off. */
    public void setBannerCanScroll(boolean canScroll) {
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from queueing two loops, which would change pages
        // twice per interval.
        removeCallbacks(mScrollRunnable);
        mAutoScrolling = true;
        postDelayed(mScrollRunnable, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        mAutoScrolling = false;
        removeCallbacks(mScrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops a pending step, but the loop does not resume on reattach until startAutoScroll is
        // called.
        removeCallbacks(mScrollRunnable);
    }
}
