package com.tallalix.widget.newspage.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tallalix.widget.newspage.R;

/**
 * A vertical pull-to-refresh container: a header (newspage_pull_to_refresh_header_vertical) above
 * the refreshable view. Pulling down while the refreshable view is at its top opens the header;
 * releasing it open past its own height starts a refresh, which onRefreshComplete ends. Views
 * declared inside it in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** The pull's progress: started, moving, released into a refresh. */
    public interface OnRefreshListener<V extends View> {
        void onPullRefresh();

        void onPullToRefresh();

        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final View mHeader;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A move shorter than the touch slop counts as a tap or jitter, not a pull.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = LayoutInflater.from(context).inflate(R.layout.newspage_pull_to_refresh_header_vertical, this, false);
        // super.addView skips the override below, which would put the header inside the
        // refreshable view; height 0 keeps it hidden until a pull.
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // This runs inside the base constructor, before a subclass's own fields are set, so
        // createRefreshableView must not rely on them.
        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the refreshable view fill whatever height the header leaves.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view is scrolled to its top, so a pull down opens the header. */
    protected abstract boolean isReadyForPull();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared in layout XML arrive after the constructor and go inside the
        // refreshable view.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * The owner calls this when its refresh is done; until then new pulls are ignored.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    private int getRefreshHeight() {
        // One height serves as both the pull needed to refresh and the header's height while
        // refreshing.
        return getResources().getDimensionPixelSize(R.dimen.newspage_card_header_height);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        lp.height = height;
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every down passes here first, so onTouchEvent can use this origin too.
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop at the top starts a drag; a running refresh
                // blocks it.
                if (!mRefreshing && ev.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mBeingDragged = true;
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onPullToRefresh();
                    }
                }
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent instead of the child.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when no child took the down, but only at the top.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    // The same test as in onInterceptTouchEvent, for gestures no child claimed.
                    if (mRefreshing || ev.getY() - mInitialY <= mTouchSlop || !isReadyForPull()) {
                        return false;
                    }
                    mBeingDragged = true;
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onPullToRefresh();
                    }
                }
                // the header opens at half the finger's distance
                setHeaderHeight((int) Math.max(0, (ev.getY() - mInitialY) / 2));
                // onPullRefresh fires on every move of a drag, onPullToRefresh only once when the
                // drag starts.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onPullRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // A cancel never refreshes. The header opens at half the finger's travel, so
                    // with a 60 px refresh height the finger must move 120 px.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (ev.getY() - mInitialY) / 2 >= getRefreshHeight()) {
                        mRefreshing = true;
                        // The header stays open at exactly the refresh height until
                        // onRefreshComplete.
                        setHeaderHeight(getRefreshHeight());
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
