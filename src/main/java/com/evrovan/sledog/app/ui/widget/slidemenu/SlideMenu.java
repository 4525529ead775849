package com.evrovan.sledog.app.ui.widget.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A page over its menu: the last child (the content) can be dragged to the right from the left
 * edge, uncovering the children below it. Past half the width it slides fully open (offset 1),
 * else it slides back (offset 0); the listener hears the offset and the state.
 */
public class SlideMenu extends FrameLayout {

	public static final int STATE_CLOSE = 1;
	public static final int STATE_OPEN = 2;
	public static final int STATE_DRAG = 8;

	public interface OnSlideStateChangeListener {
		void onSlideStateChange(int state);

		void onSlideOffsetChange(float percent);
	}

	private OnSlideStateChangeListener mListener;
	private boolean mEdgeSlide;
	private int mEdgeWidth;
	private boolean mSlidable = true;
	private float mDownX;
	private boolean mDragging;
	private boolean mTracking;
	private final int mTouchSlop;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setEdgeSlideEnable(boolean enable) {
		mEdgeSlide = enable;
	}

	public void setEdgetSlideWidth(int width) {
		mEdgeWidth = width;
	}

	public void setSlidable(boolean slidable) {
		mSlidable = slidable;
	}

	public void setOnSlideStateChangeListener(OnSlideStateChangeListener listener) {
		mListener = listener;
	}

	private View content() {
		// The last child is drawn on top, so it is the page that slides.
		return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			// With edge slide on, a drag may start only within mEdgeWidth of the left edge;
			// nothing starts while not slidable.
			mTracking = mSlidable && (!mEdgeSlide || mDownX <= mEdgeWidth);
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a rightward move past the touch slop takes the gesture from the children; small
			// or leftward moves stay with them.
			if (mTracking && ev.getX() - mDownX > mTouchSlop) {
				mDragging = true;
				if (mListener != null) mListener.onSlideStateChange(STATE_DRAG);
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches that did not start in the slide area are handled as FrameLayout handles them.
		if (!mTracking) return super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			// Clamped at 0 so the page never moves left of its place.
			setOffset(Math.max(0, ev.getX() - mDownX));
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Opens only when released past half the width: on a 1080px view, 541px opens and
			// 540px closes.
			boolean open = getWidth() > 0 && ev.getX() - mDownX > getWidth() / 2f;
			mDragging = mTracking = false;
			setOffset(open ? getWidth() : 0);
			if (mListener != null) mListener.onSlideStateChange(open ? STATE_OPEN : STATE_CLOSE);
			return true;
		}
		return true;
	}

	private void setOffset(float x) {
		View content = content();
		if (content != null) content.setTranslationX(x);
		// The offset is x over the width, capped at 1; it is not reported while the width is 0.
		if (mListener != null && getWidth() > 0) mListener.onSlideOffsetChange(Math.min(1f, x / getWidth()));
	}
}
