package com.tallalix.sc.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tallalix.sc.common.R;

/**
 * A layout of two children: the main content and a panel that slides up over it from the
 * bottom, where only panelHeight of it shows while collapsed. The panel is dragged by its drag
 * view (or the whole panel), and settles expanded, collapsed or at the anchor point.
 */
public class C_SlidingUpPanelLayout extends ViewGroup {

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);

		void onPanelAnchored(View panel);

		void onPanelHidden(View panel);
	}

	public enum PanelState {
		EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
	}

	private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
	private static final int DEFAULT_MIN_FLING_VELOCITY = 400;

	private int mPanelHeight;
	private int mParallaxOffset;
	private int mCoveredFadeColor = 0x99000000;
	private int mMinFlingVelocity = DEFAULT_MIN_FLING_VELOCITY;
	private boolean mOverlayContent;
	private float mAnchorPoint = 1.f;
	private int mDragViewResId = -1;
	private View mDragView;
	private View mSlideableView;
	private View mMainView;

	private PanelState mSlideState = PanelState.COLLAPSED;
	private float mSlideOffset;
	private int mSlideRange;
	private boolean mIsSlidingEnabled = true;
	private boolean mDragViewCanClick = true;
	private boolean mShowFadeColor = true;
	private boolean mHasInterceptTouchEvent = true;
	private boolean mFirstLayout = true;

	private final Paint mCoveredFadePaint = new Paint();
	private final ViewDragHelper mDragHelper;
	private PanelSlideListener mPanelSlideListener;

	public C_SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public C_SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public C_SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Converts dp to px, rounding: 68 dp at density 2.0 gives 136 px.
		mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * density + 0.5f);
		if (attrs != null) {
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.C_sliding_up_panel_layout);
			mPanelHeight = ta.getDimensionPixelSize(R.styleable.C_sliding_up_panel_layout_panelHeight, mPanelHeight);
			mParallaxOffset = ta.getDimensionPixelSize(R.styleable.C_sliding_up_panel_layout_paralaxOffset, 0);
			mMinFlingVelocity = ta.getInt(R.styleable.C_sliding_up_panel_layout_flingVelocity, DEFAULT_MIN_FLING_VELOCITY);
			mCoveredFadeColor = ta.getColor(R.styleable.C_sliding_up_panel_layout_fadeColor, mCoveredFadeColor);
			mDragViewResId = ta.getResourceId(R.styleable.C_sliding_up_panel_layout_dragView, -1);
			mOverlayContent = ta.getBoolean(R.styleable.C_sliding_up_panel_layout_overlay, false);
			// The default 1.0 puts the anchor at full expansion, so release and clicks never stop
			// halfway.
			mAnchorPoint = ta.getFloat(R.styleable.C_sliding_up_panel_layout_anchorPoint, 1.f);
			int state = ta.getInt(R.styleable.C_sliding_up_panel_layout_initialState, PanelState.COLLAPSED.ordinal());
			// The XML value is an enum ordinal. Reordering PanelState changes its meaning, and an
			// out-of-range value throws.
			mSlideState = PanelState.values()[state];
			ta.recycle();
		}
		setWillNotDraw(false);
		mDragHelper = ViewDragHelper.create(this, 0.5f, new DragHelperCallback());
		// Velocity is given in dp per second: 400 at density 2.0 becomes 800 px/s.
		mDragHelper.setMinVelocity(mMinFlingVelocity * density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (mDragViewResId != -1) {
			setDragView(findViewById(mDragViewResId));
		}
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	/** The view that drags the panel; null makes the whole panel drag it. */
	public void setDragView(View dragView) {
		mDragView = dragView;
		if (mDragView != null) {
			mDragView.setClickable(true);
			mDragView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Anchored counts as open, so a click collapses it.
					if (!mDragViewCanClick || !isEnabled() || !mIsSlidingEnabled) {
						return;
					}
					if (mSlideState == PanelState.EXPANDED || mSlideState == PanelState.ANCHORED) {
						collapsePanel();
					} else {
						expandPanel();
					}
				}
			});
		}
	}

	public void setOnDragViewCanOnClick(boolean canClick) {
		mDragViewCanClick = canClick;
	}

	public void setOnShowFadeColor(boolean show) {
		mShowFadeColor = show;
		invalidate();
	}

	public void setOnHasInterceptTouchEvent(boolean intercept) {
		mHasInterceptTouchEvent = intercept;
	}

	public void setSlidingEnabled(boolean enabled) {
		mIsSlidingEnabled = enabled;
	}

	public boolean isSlidingEnabled() {
		// Sliding needs a panel, meaning a second child, as well as the flag.
		return mIsSlidingEnabled && mSlideableView != null;
	}

	public boolean isPanelExpanded() {
		return mSlideState == PanelState.EXPANDED;
	}

	public boolean isPanelAnchored() {
		return mSlideState == PanelState.ANCHORED;
	}

	public boolean isPanelHidden() {
		return mSlideState == PanelState.HIDDEN;
	}

	public boolean isDragging() {
		return mSlideState == PanelState.DRAGGING;
	}

	public PanelState getPanelState() {
		return mSlideState;
	}

	public boolean collapsePanel() {
		return slideTo(0f, PanelState.COLLAPSED);
	}

	public boolean expandPanel() {
		return slideTo(1f, PanelState.EXPANDED);
	}

	public boolean anchorPanel() {
		return slideTo(mAnchorPoint, PanelState.ANCHORED);
	}

	private boolean slideTo(float offset, PanelState target) {
		// Before the first layout, or without a panel or range, only the state is stored. onLayout
		// places the panel from it, and this reports true though nothing moved.
		if (mFirstLayout || mSlideableView == null || mSlideRange <= 0) {
			mSlideState = target;
			requestLayout();
			return true;
		}
		int top = computePanelTop(offset);
		// Returns false when the panel is already at top. The position and state are then applied
		// at once and false is returned.
		if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), top)) {
			mSlideState = PanelState.DRAGGING;
			ViewCompat.postInvalidateOnAnimation(this);
			return true;
		}
		onPanelDragged(top);
		updateState();
		return false;
	}

	@Override
	public void computeScroll() {
		// Advances the settle animation one frame. It keeps posting until ViewDragHelper reports
		// it has finished.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private int computePanelTop(float offset) {
		// Example with height 1000, no padding, panelHeight 136 and range 600: offset 0 gives 864,
		// 1 gives 264, and 0.5 gives 564.
		return getMeasuredHeight() - getPaddingBottom() - mPanelHeight - (int) (offset * mSlideRange);
	}

	private float computeSlideOffset(int top) {
		// The inverse of computePanelTop: top 564 gives (864-564)/600 = 0.5. A zero range returns
		// 0 instead of NaN.
		return mSlideRange == 0 ? 0 : (float) (computePanelTop(0) - top) / mSlideRange;
	}

	private void onPanelDragged(int newTop) {
		mSlideOffset = computeSlideOffset(newTop);
		if (mPanelSlideListener != null) {
			mPanelSlideListener.onPanelSlide(mSlideableView, mSlideOffset);
		}
		if (mParallaxOffset > 0 && mMainView != null) {
			// Moves the main view up only, by a share of the offset: 100 px × 0.5 = 50 px.
			mMainView.setTranslationY(-(int) (mParallaxOffset * Math.max(mSlideOffset, 0)));
		}
		invalidate();
	}

	/** Settles the state from the panel's offset and tells the listener. */
	private void updateState() {
		PanelState old = mSlideState;
		// The margins absorb float rounding. Any other offset counts as ANCHORED, even away from
		// the anchor point, and HIDDEN is never set here.
		if (mSlideOffset >= 0.999f) {
			mSlideState = PanelState.EXPANDED;
		} else if (mSlideOffset <= 0.001f) {
			mSlideState = PanelState.COLLAPSED;
		} else {
			mSlideState = PanelState.ANCHORED;
		}
		if (old != mSlideState) {
			dispatchState();
		}
	}

	protected void dispatchState() {
		if (mPanelSlideListener == null) {
			return;
		}
		// DRAGGING has no callback.
		switch (mSlideState) {
			case EXPANDED:
				mPanelSlideListener.onPanelExpanded(mSlideableView);
				break;
			case COLLAPSED:
				mPanelSlideListener.onPanelCollapsed(mSlideableView);
				break;
			case ANCHORED:
				mPanelSlideListener.onPanelAnchored(mSlideableView);
				break;
			case HIDDEN:
				mPanelSlideListener.onPanelHidden(mSlideableView);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int layoutHeight = height - getPaddingTop() - getPaddingBottom();
		int count = getChildCount();
		// Only the first two children take part. Any further child is measured and laid out at the
		// top but never slides.
		mMainView = count > 0 ? getChildAt(0) : null;
		mSlideableView = count > 1 ? getChildAt(1) : null;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Unless overlaid, the main view is shortened by the collapsed strip so the strip
			// doesn't cover it.
			int childHeight = child == mMainView && !mOverlayContent ? layoutHeight - mPanelHeight : layoutHeight;
			int heightSpec = lp.height == LayoutParams.WRAP_CONTENT
					? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST)
					: lp.height == LayoutParams.MATCH_PARENT
					? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			int widthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			child.measure(widthSpec, heightSpec);
			if (child == mSlideableView) {
				// The slide range is the panel's height minus the strip shown when collapsed: 736
				// - 136 = 600. It is zero or below when the panel is no taller than the strip, and
				// slideTo then skips the animation.
				mSlideRange = child.getMeasuredHeight() - mPanelHeight;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only the first layout turns the stored state into an offset. Later layouts keep the
		// current offset, so a drag survives relayout.
		if (mFirstLayout) {
			switch (mSlideState) {
				case EXPANDED:
					mSlideOffset = 1f;
					break;
				case ANCHORED:
					mSlideOffset = mAnchorPoint;
					break;
				default:
					mSlideOffset = 0f;
					break;
			}
		}
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int top = child == mSlideableView ? computePanelTop(mSlideOffset) : getPaddingTop();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		// The initial state is reported once, after the first layout that has a panel.
		if (mFirstLayout && mSlideableView != null) {
			mFirstLayout = false;
			dispatchState();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mHasInterceptTouchEvent || !isSlidingEnabled()) {
			// Cancelling drops any drag in progress when interception or sliding is turned off.
			mDragHelper.cancel();
			return super.onInterceptTouchEvent(ev);
		}
		// A press outside the drag view is never intercepted, so taps reach the children.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && !isDragViewUnder((int) ev.getX(), (int) ev.getY())) {
			mDragHelper.cancel();
			return false;
		}
		return mDragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSlidingEnabled()) {
			return super.onTouchEvent(ev);
		}
		mDragHelper.processTouchEvent(ev);
		// Returns true to keep receiving the rest of the gesture.
		return true;
	}

	private boolean isDragViewUnder(int x, int y) {
		View view = mDragView != null ? mDragView : mSlideableView;
		if (view == null) {
			return false;
		}
		int[] viewLocation = new int[2];
		view.getLocationOnScreen(viewLocation);
		int[] parentLocation = new int[2];
		getLocationOnScreen(parentLocation);
		// Compared in screen coordinates because the drag view may be nested anywhere inside the
		// panel.
		int screenX = parentLocation[0] + x;
		int screenY = parentLocation[1] + y;
		return screenX >= viewLocation[0] && screenX < viewLocation[0] + view.getWidth()
				&& screenY >= viewLocation[1] && screenY < viewLocation[1] + view.getHeight();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		// The fade's alpha scales with the offset: 0x99 (153) at 0.5 gives 76 (0x4C). Colours with
		// zero alpha draw nothing.
		if (child == mMainView && mShowFadeColor && mSlideOffset > 0 && (mCoveredFadeColor >>> 24) != 0) {
			int baseAlpha = (mCoveredFadeColor & 0xff000000) >>> 24;
			int alpha = (int) (baseAlpha * mSlideOffset);
			mCoveredFadePaint.setColor(alpha << 24 | (mCoveredFadeColor & 0xffffff));
			canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), mCoveredFadePaint);
		}
		return result;
	}

	private class DragHelperCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// Only the panel can be captured. The main view never drags.
			return child == mSlideableView;
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE) {
				updateState();
			}
		}

		@Override
		public void onViewCaptured(View capturedChild, int activePointerId) {
			// The real state is worked out again in updateState once the drag helper goes idle.
			mSlideState = PanelState.DRAGGING;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			onPanelDragged(top);
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			float target;
			if (yvel < 0) {
				// An upward fling goes fully open when past the anchor or when there is no anchor,
				// and otherwise stops at the anchor.
				target = mSlideOffset > mAnchorPoint || mAnchorPoint >= 1f ? 1f : mAnchorPoint;
			} else if (yvel > 0) {
				// A downward fling stops at the anchor when above it, and otherwise collapses.
				target = mSlideOffset > mAnchorPoint && mAnchorPoint < 1f ? mAnchorPoint : 0f;
			} else {
				// With no vertical velocity the anchor is ignored, and the panel snaps to
				// whichever end is nearer.
				target = mSlideOffset >= 0.5f ? 1f : 0f;
			}
			mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), computePanelTop(target));
			invalidate();
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return mSlideRange;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			int collapsedTop = computePanelTop(0f);
			int expandedTop = computePanelTop(1f);
			// Expanded is the smaller y. The top is kept between fully open and collapsed.
			return Math.min(Math.max(top, expandedTop), collapsedTop);
		}
	}
}
