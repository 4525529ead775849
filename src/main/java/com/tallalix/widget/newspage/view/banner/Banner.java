package com.tallalix.widget.newspage.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row of banner pages of which one shows at a time; the page switch listener hears each change
 * of the shown page.
 */
public class Banner extends FrameLayout {

    /** Told the page that is shown and its index. */
    public interface PageSwitchListener {
        void onPageSwitch(View page, int index);
    }

    private int mCurrentPage;
    private PageSwitchListener mPageSwitchListener;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPageNearestToCenterOfScreen() {
        return mCurrentPage;
    }

    /** Shows the page at index, wrapping past either end. */
    public void setCurrentPage(int index) {
        int count = getChildCount();
        if (count == 0) {
            mCurrentPage = 0;
            return;
        }
        mCurrentPage = ((index % count) + count) % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == mCurrentPage ? VISIBLE : INVISIBLE);
        }
        if (mPageSwitchListener != null) {
            mPageSwitchListener.onPageSwitch(getChildAt(mCurrentPage), mCurrentPage);
        }
    }

    /** A page added shows only if it is the current page. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(getChildCount() - 1 == mCurrentPage ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // removeView has dropped the child by now; removeViews still counts it while this runs.
        if (mCurrentPage >= getChildCount() - (indexOfChild(child) < 0 ? 0 : 1)) {
            mCurrentPage = 0;
            View first = getChildAt(0) == child ? getChildAt(1) : getChildAt(0);
            if (first != null) {
                first.setVisibility(VISIBLE);
            }
        }
    }

    public void setPageSwitchListener(PageSwitchListener listener) {
        mPageSwitchListener = listener;
    }

    /** Brings the shown page in line with the pages now held. */
    public void updateScrollingIndicatorState() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == mCurrentPage ? VISIBLE : INVISIBLE);
        }
    }
}
