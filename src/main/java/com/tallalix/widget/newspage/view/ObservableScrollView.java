package com.tallalix.widget.newspage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that reports its scrolling and touches to its callbacks. */
public class ObservableScrollView extends ScrollView {
    private ObservableScrollViewCallbacks mCallbacks;
    private int mPrevScrollY;
    /**
     * True only for the first scroll change after a finger goes down.
     */
    private boolean mFirstScroll;
    private boolean mDragging;
    private ScrollState mScrollState = ScrollState.STOP;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mCallbacks = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without callbacks, the direction and the previous position are not tracked at all.
        if (mCallbacks != null) {
            // UP means the scroll offset grew; an equal offset gives STOP.
            mScrollState = t > mPrevScrollY ? ScrollState.UP : t < mPrevScrollY ? ScrollState.DOWN : ScrollState.STOP;
            mCallbacks.onScrollChanged(t, mFirstScroll, mDragging, mScrollState);
            mFirstScroll = false;
            mPrevScrollY = t;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch resets the first-scroll flag, so the next scroll change is
                    // reported as first.
                    mFirstScroll = mDragging = true;
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                    mDragging = false;
                    mCallbacks.onUpMotionEvent();
                    // The state passed is the last scroll's direction, from onScrollChanged.
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // A cancel skips onUpMotionEvent and only reports the end of the gesture.
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
