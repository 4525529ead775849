/*
 * Shows the views of a BaseAdapter as a horizontally paged strip of fixed-size cells, lets the
 * user swipe between pages, and reports through two listeners whether left and right page
 * indicators should show. refresh rebuilds the children from the adapter, addInBar gives each
 * child the next cellx, onMeasure derives the cell size from the given width and height, and
 * LayoutParams.setup turns cell coordinates into pixel offsets that onLayout applies.
 * onInterceptTouchEvent decides when a horizontal move becomes a scroll, onTouchEvent drags and
 * then snaps to a page through the ElasticScroller, and computeScroll advances that animation and
 * refreshes the indicators once it stops. As a drag source and drop target the bar refuses every
 * drop, and after a delayed drop completion a handler message packs the children back into
 * consecutive cells. changeAdapter must run before the paging methods that read the adapter, and
 * setLauncher before the drag-layer and drop callbacks.
 */
package com.tallalix.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.settings.GestureDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ToggleBar extends ViewGroup implements GestureDetector.ScrollTarget,
		DragSource, DropTarget {
	/**
	 * Items per page when counting pages from the adapter size; judgetImageViewVisibility and
	 * setToScreen use the literal 3 for the same count, so the three must change together.
	 */
	private final static int X_ITEM_NUMBER = 3;
	/**
	 * Message code that makes mHandler run eniminateVacancyCells.
	 */
	private final static int MSG_ELIMINATE_VACANCYCELLS_DELAY = 4;
	
	class OldPreviewItem {
		PreviewItem preview;
		boolean inUsing;
	}

	/**
	 * Changed only by open and close, so it does not follow visibility set through any other call.
	 */
	private boolean isOpen = false;
	private ElasticScroller mScroller;
	private BaseAdapter mAdapter;
	private GestureDetector mGestureDetector;
	private DataSetObserver mDataSetObserver;
	private Comparator<View> mComparator;
	private Launcher mLauncher;
	
	private View mDragView;
	
	/**
	 * Index of the page shown; snapToScreen sets it when an animation starts, not when it ends.
	 */
	private int mCurScreen;
	/**
	 * Page count, ceil(adapter count / X_ITEM_NUMBER), that bounds manual scrolling and snapping;
	 * 0 means no adapter items.
	 */
	int mCountPage;
	private int mCellWidth, mCellHeight;
	private int mAxisStartPaddingX, mAxisEndPaddingX, mAxisStartPaddingY, mAxisEndPaddingY;
	private int mWidthGap, mHeightGap;
	/**
	 * Set by onMeasure to the child count, so before the first measure findCell and moveCellRound
	 * see 0 columns.
	 */
	private int mTotalCellsX;
	private int mAxisCellsX, mAxisCellsY;
	private int mAdapterState;
	private int mTouchSlop;
	/**
	 * 0 means at rest, 1 means the bar owns the gesture as a horizontal scroll.
	 */
	private int mTouchState;
	private int mDefaultScreen;
	/**
	 * Kept equal in content to the children by the hierarchy listener, but its order is the one
	 * eniminateVacancyCells sorts into, not child index order.
	 */
	private ArrayList<View> mArrayView;
	private boolean mIsFirstTimeDraw;
	private OnElementViewVisibilityListener mOnLeftElementVisibilityListener;
	private OnElementViewVisibilityListener mOnRightElementVisibilityListener;
	private float mLastMotionX;
	private VelocityTracker mVelocityTracker;
	/**
	 * When false, moving past the touch slop never makes onInterceptTouchEvent take the gesture.
	 */
	boolean mCanSlop = true;
	
	/**
	 * Created with the looper of the thread that builds the view, so the compaction it triggers
	 * runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ELIMINATE_VACANCYCELLS_DELAY:
				eniminateVacancyCells();
				break;
			default:
				break;
			}
		}
	};
	
	public static interface OnElementViewVisibilityListener {
		void onVisible(int state);
	}
	
	public ToggleBar(Context context) {
		this(context, null);
	}

	public ToggleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ToggleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDefaultScreen = 0;
		mTouchState=0;
		// Cell size, paddings, width gap and grid counts come from the styled attributes, each
		// falling back to the pixel or count default shown when absent; the height gap is not read
		// here and onMeasure sets it to 0.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Container_ToggleBar, defStyle, 0);

		mCellWidth = a.getDimensionPixelSize(1, 86);
		mCellHeight = a.getDimensionPixelSize(0, 105);

		mAxisStartPaddingX = a.getDimensionPixelSize(3, 1);
		mAxisEndPaddingX = a.getDimensionPixelSize(5, 5);
		mAxisStartPaddingY = a.getDimensionPixelSize(4, 5);
		mAxisEndPaddingY = a.getDimensionPixelSize(6, 5);

		mWidthGap = a.getDimensionPixelSize(10, 1);

		mAxisCellsX = a.getInt(7, 9);
		mAxisCellsY = a.getInt(8, 1);
		
		a.recycle();

		setHapticFeedbackEnabled(false);
		setAlwaysDrawnWithCacheEnabled(false);

		// Paging animations use an elastic interpolator with settling turned off.
		ElasticInterpolator interpolator = new ElasticInterpolator();
		interpolator.disableSettle();
		mScroller = new ElasticScroller(context, interpolator);
		mCurScreen = mDefaultScreen;
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		initView();
	}

	/**
	 * Sorts the tracked children into row-major order and renumbers them as consecutive cells so
	 * no gap is left. With mAxisCellsX of 9, the child in sorted position 10 gets cellx 1 and
	 * celly 1.
	 */
	private void eniminateVacancyCells() {
		// 把空格子填满
		Collections.sort(mArrayView, mComparator);

		int N = mArrayView.size();
		for (int i = 0; i < N; i++) {
			View child = mArrayView.get(i);
			ViewGroup.LayoutParams vg = child.getLayoutParams();
			int curCell = ((LayoutParams) vg).cellx
					+ ((LayoutParams) vg).celly * mAxisCellsX;
			// A child whose row-major index already equals its sorted position keeps its
			// coordinates.
			if (i != curCell) {
				((LayoutParams) vg).cellx = i % mAxisCellsX;
				((LayoutParams) vg).celly = i / mAxisCellsX;
			}
		}

		// Only cell coordinates changed, so a new layout pass is needed for onMeasure to recompute
		// pixel positions.
		requestLayout();
	}

	private void initView() {
		setClickable(true);
		setFocusable(true);
		mArrayView = new ArrayList<View>();
		// Every addView and removal, including the removeAllViews in refresh, passes through here,
		// which keeps mArrayView in step with the children.
		setOnHierarchyChangeListener(new OnHierarchyChangeListener() {

			@Override
			public void onChildViewRemoved(View parent, View child) {
				mArrayView.remove(child);
			}

			@Override
			public void onChildViewAdded(View parent, View child) {
				mArrayView.add(child);
			}
		});
		// Orders views by celly, then by cellx, and returns 0 only when both cells match.
		mComparator = new Comparator<View>() {
			@Override
			public int compare(View lhs, View rhs) {
				ViewGroup.LayoutParams vg = lhs.getLayoutParams();
				ViewGroup.LayoutParams vgr = rhs.getLayoutParams();
				if (((LayoutParams) vg).celly > ((LayoutParams) vgr).celly) {
					return 1;
				} else if (((LayoutParams) vg).celly == ((LayoutParams) vgr).celly
						&& ((LayoutParams) vg).cellx > ((LayoutParams) vgr).cellx) {
					return 1;
				} else if (((LayoutParams) vg).cellx == ((LayoutParams) vgr).cellx
						&& ((LayoutParams) vg).celly == ((LayoutParams) vgr).celly) {
					return 0;
				} else {
					return -1;
				}
			}

		};
		// Any adapter change recomputes the page count and rebuilds every child through refresh.
		mDataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				mCountPage=mAdapter.getCount()%ToggleBar.X_ITEM_NUMBER==0?
						mAdapter.getCount()/ToggleBar.X_ITEM_NUMBER:
						 mAdapter.getCount()/ToggleBar.X_ITEM_NUMBER+1;
				refresh();
			}
		};
		mGestureDetector = new GestureDetector(getContext());
		mGestureDetector.setMode(2);
		mGestureDetector.setTarget(this);
	}

	/**
	 * Updates the left/right indicators according to the current page.
	 */
	private void judgetImageViewVisibility() {
		// Pages are counted from the child count, three per page; with no children pageCount is 0
		// and no branch below matches.
		int pageCount;
		if (getChildCount() % 3 != 0) {
			pageCount = getChildCount() / 3 + 1;
		} else {
			pageCount = getChildCount() / 3;
		}
		// Both listeners must be set or nothing is reported. With 7 children there are 3 pages:
		// page 0 hides left and shows right, page 1 shows both, page 2 shows left and hides right,
		// and a single page hides both.
		if (mCurScreen == pageCount - 1
				&& pageCount > 1) {
			if (mOnLeftElementVisibilityListener != null
					&& mOnRightElementVisibilityListener != null) {
				mOnRightElementVisibilityListener.onVisible(View.INVISIBLE);
				mOnLeftElementVisibilityListener.onVisible(View.VISIBLE);
			}
		} else if (mCurScreen == pageCount - 1
				&& pageCount == 1) {
			if (mOnLeftElementVisibilityListener != null
					&& mOnRightElementVisibilityListener != null) {
				mOnRightElementVisibilityListener.onVisible(View.INVISIBLE);
				mOnLeftElementVisibilityListener.onVisible(View.INVISIBLE);
			}
		} else if (mCurScreen == 0
				&& pageCount > 1) {
			if (mOnLeftElementVisibilityListener != null
					&& mOnRightElementVisibilityListener != null) {
				mOnLeftElementVisibilityListener.onVisible(View.INVISIBLE);
				mOnRightElementVisibilityListener.onVisible(View.VISIBLE);
			}
		} else if (mCurScreen == 0
				&& pageCount == 1) {
			if (mOnLeftElementVisibilityListener != null
					&& mOnRightElementVisibilityListener != null) {
				mOnLeftElementVisibilityListener.onVisible(View.INVISIBLE);
				mOnRightElementVisibilityListener.onVisible(View.INVISIBLE);
			}
		} else if (mCurScreen < pageCount - 1
				&& mCurScreen > 0
				&& pageCount > 1) {
			if (mOnLeftElementVisibilityListener != null
					&& mOnRightElementVisibilityListener != null) {
				mOnLeftElementVisibilityListener.onVisible(View.VISIBLE);
				mOnRightElementVisibilityListener.onVisible(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean acceptDrop(DragObject dragObject) {
		// Every drop onto the bar is refused.
		return false;
	}

	 /**
	  * Appends or inserts a child on row 0 with its cellx set from indexX; a negative indexX
	  * appends at the end.
	  */
	 void addInBar(View view, int indexX,int indexY) {
		
		ViewGroup.LayoutParams vg = view.getLayoutParams();
		LayoutParams lp;
		// Look up our cell number
		if (vg != null && vg instanceof LayoutParams) {
			lp = (LayoutParams) vg;
		} else {
			// The arguments land in the wrong fields of this constructor, but cellx and celly are
			// set below and width and height by setup during measure, so the values do not
			// survive.
			lp = new LayoutParams(mCellWidth, mCellHeight, indexX, indexY);
		}

		if (indexX < 0) {
			indexX = getChildCount();
		}

		lp.cellx = indexX;
		lp.celly = 0;

		view.setHapticFeedbackEnabled(false);
		// indexX also serves as the child index, so cellx and child order agree when children are
		// appended.
		addView(view, indexX, lp);
	}       

	public void changeAdapter(BaseAdapter adapter, boolean canSlop) { 
		changeAdapter(adapter, canSlop, false);
	}
	
	/**
	 * Acts only when the adapter differs from the current one: stops any running scroll, returns
	 * to the default page, moves the observer from the old adapter to the new one and rebuilds the
	 * children. The adapter must not be null because it is registered at once.
	 */
	public void changeAdapter(BaseAdapter adapter, boolean canSlop, boolean needSlowly) { 
		if (adapter != mAdapter) {
			if(!mScroller.isFinished()){
				mScroller.abortAnimation();
			}
			mCurScreen = mDefaultScreen;
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mDataSetObserver);
			}
			mCanSlop = canSlop;
			mAdapter = adapter;
			mAdapter.registerDataSetObserver(mDataSetObserver);
			// mCanSlop holds the canSlop that was passed on leaving this method.
			mCanSlop = canSlop;
			
			// Ceiling division, so 7 items give 7/3 + 1 = 3 pages and 6 items give 2.
			mCountPage=mAdapter.getCount()%ToggleBar.X_ITEM_NUMBER==0?
					mAdapter.getCount()/ToggleBar.X_ITEM_NUMBER:mAdapter.getCount()/ToggleBar.X_ITEM_NUMBER+1;
			
			refresh(needSlowly);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	public void clearBarAnimation() {
		clearAnimation();
	}

	/**
	 * Hides with GONE, so the bar also gives up its layout space.
	 */
	public void close() {
		if (isOpen) {
			setVisibility(View.GONE);
			isOpen = false;
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each call moves to its current offset and asks for another
		// frame; once it stops, the indicators are updated from the page that was settled on.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}else{
			judgetImageViewVisibility();
		}
		
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Draws every child in child index order.
		final long drawingTime = getDrawingTime();
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			drawChild(canvas, child, drawingTime);
		}
	}

	public void doBarAnimation() {
	}

	public Rect estimateDropLocation(DragSource source, int x, int y,
			int xOffset, int yOffset, DragView dragView, Object dragInfo,
			Rect recycle) {
		return null;
	}

	/**
	 * Finds the child occupying the given cell region.
	 * 
	 * @param cellX
	 *            The X coordinate of the region.
	 * @param cellY
	 *            The Y coordinate of the region.
	 * @param spanX
	 *            The horizontal span of the region.
	 * @param spanY
	 *            The vertical span of the region.
	 * @param ignoreView
	 *            A child that is not taken into account.
	 * @return The child occupying the region, this bar if the region lies
	 *         outside the grid, or null if the region is vacant.
	 */
	View findCell(int cellX, int cellY, int spanX, int spanY, View ignoreView) {
		// The region must lie within mTotalCellsX columns and mAxisCellsY rows, or the bar itself
		// is returned as a marker for outside the grid.
		if (cellX >= 0 && cellX + spanX <= mTotalCellsX && cellY >= 0
				&& cellY + spanY <= mAxisCellsY) {
			int count = getChildCount();
			for (int j = 0; j < count; j++) {
				View child = getChildAt(j);
				if (child == ignoreView) {
					continue;
				}
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// Each child is treated as a single cell; the first child overlapping the region
				// wins. A region at cellX 2 with spanX 2 covers cells 2 and 3 and so matches a
				// child at cellx 3.
				if (cellX < lp.cellx + 1 && lp.cellx < cellX + spanX
						&& cellY < lp.celly + 1 && lp.celly < cellY + spanY) {
					// 占位
					return child;
				}
			}
			return null;
		} else {
			return this;
		}
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	public int getAdapterState() {
		return mAdapterState;
	}

	public int getCellHeight() {
		return mCellHeight;
	}

	public int getCellWidth() {
		return mCellWidth;
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	@Override
	public DropTarget getDropTargetDelegate(DragObject d) {
		return null;
	}

	@Override
	public int getHeightAll() {
		return getHeight();
	}

	@Override
	public void getHitRect(Rect outRect) {
		// A bar that is not visible reports an empty rectangle, so hit tests against it miss while
		// it is hidden or gone.
		if (getVisibility() != View.VISIBLE) {
			outRect.set(0, 0, 0, 0);
		} else {
			super.getHitRect(outRect);
		}
	}

	@Override
	public void getLocationInDragLayer(int[] loc) {
		// Needs setLauncher to have been called.
		mLauncher.getDragLayer().getLocationInDragLayer(this, loc);
	}

	@Override
	public int getWidthAll() {
		// Content width of all children in one line. With 4 children, cell width 86, gap 1 and
		// paddings 1 and 5: 6 + 87 × 4 − 1 = 353. The cell width here is the attribute value,
		// because onMeasure stores only the height.
		return mAxisStartPaddingX + mAxisEndPaddingX + (mCellWidth + mWidthGap)
				* getChildCount() - mWidthGap;
	}

	public boolean isDropEnabled() {
		return true;
	}

	@Override
	public boolean isDropEnabled(DragObject dragObject) {
		return true;
	}

	public boolean isOpened() {
		return isOpen;
	}

	/**
	 * Steps a cell pair one place in row-major order over mTotalCellsX columns and mAxisCellsY
	 * rows, in place. Backwards, row 0 is left unchanged; forwards, the last row is left
	 * unchanged, so with one row the cell never moves.
	 */
	void moveCellRound(int[] cell, boolean isReverse) {
		int cellx = mTotalCellsX;
		int celly = mAxisCellsY;

		if (isReverse) {
			if (cell[0] == 0 && cell[1] != 0) {
				cellx--;
				cell[0] = cellx;
				cell[1]--;
			} else if (cell[1] != 0) {
				cell[0]--;
			}
		} else {
			// The pre-decrement turns cellx into the last column index and celly into the last row
			// index before the comparisons.
			if (cell[0] == --cellx && cell[1] != celly - 1) {
				cell[0] = 0;
				cell[1]++;
			} else if (cell[1] != --celly) {
				cell[0]++;
			}
		}
	}

	/**
	 * Moves a child's LayoutParams one cell in row-major order over mAxisCellsX columns. Backwards
	 * from (0, 0) it stays; forwards there is no row limit, so with 9 columns (8, 0) becomes (0,
	 * 1).
	 */
	void moveChildOneCell(View child, boolean isReverse) {
		int cellx = mAxisCellsX - 1;

		LayoutParams lp = (LayoutParams) child.getLayoutParams();
		if (isReverse) {
			if (lp.cellx > 0) {
				lp.cellx--;
			} else if (lp.celly != 0) {
				lp.cellx = cellx;
				lp.celly--;
			}
		} else {
			if (lp.cellx < cellx) {
				lp.cellx++;
			} else {
				lp.cellx = 0;
				lp.celly++;
			}
		}
	}

	@Override
	public void onDragEnter(DragObject dragObject) {
		// Only for drags that started in this bar, the drag view shows as an icon while over it
		// and returns to a preview when it leaves.
		if (dragObject.dragSource == this) {
			dragObject.dragView.changeDragViewState(DragView.DragViewState.ICON);
		}
	}

	@Override
	public void onDragExit(DragObject dragObject) {
		if (dragObject.dragSource == this) {
			dragObject.dragView.changeDragViewState(DragView.DragViewState.PREVIEW);
		}
	}

	@Override
	public void onDragOver(DragObject dragObject) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The flag set by onVisibilityChanged makes only the first draw after becoming visible
		// schedule an indicator update, 200 ms later.
		if (mIsFirstTimeDraw && getVisibility() == VISIBLE) {
			mIsFirstTimeDraw = false;
			postDelayed(mJudgeInstructionsRunnable, 200);
		}
	}

	@Override
	public void onDrop(DragObject dragObject) {
	}

	@Override
	public void onDropCompleted(View target, DragObject dragObject,
			boolean success, boolean delay) {
		// Requires setLauncher. A delayed completion queues compaction only if a drag view is
		// recorded and no compaction is pending already; otherwise the drag view cleanup is not
		// deferred. mDragView is cleared in both cases.
		mLauncher.getWorkspace().clearOutlines();
		if (delay) {
			if (mDragView != null && !mHandler.hasMessages(MSG_ELIMINATE_VACANCYCELLS_DELAY)) {
				mHandler.sendEmptyMessage(MSG_ELIMINATE_VACANCYCELLS_DELAY);
			}
		} else {
			dragObject.deferDragViewCleanupPostAnimation = false;
		}
		mDragView = null;
	}

	@Override
	public void onFlingToDelete(DragObject dragObject, int x, int y, PointF vec) {
	}

	@Override
	public void onFlingToDeleteCompleted() {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Once the bar owns a horizontal scroll, every further move is taken without rechecking.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != 0)){
			return true;
		}
	
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			// A down while the scroller is still animating takes the gesture at once, so a touch
			// can catch a moving page.
			mTouchState = mScroller.isFinished() ? 0 : 1;

			break;
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs( mLastMotionX - x);
			// mLastMotionX is not updated on moves here, so the distance is measured from the down
			// point.
			if (mCanSlop && xDiff > mTouchSlop) {
				mTouchState =1;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = 0;
			break;
		}
	
		return mTouchState != 0;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE) {
				ViewGroup.LayoutParams vg = child.getLayoutParams();
				child.layout(((LayoutParams) vg).left, ((LayoutParams) vg).top,
						((LayoutParams) vg).left
								+ ((LayoutParams) vg).width,
						((LayoutParams) vg).top
								+ ((LayoutParams) vg).height);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int count;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// The cell size is computed from the given size, so both dimensions must be bounded.
		if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("WidgetBar cannot have UNSPECIFIED dimensions");
		}

		final int cellCountX = mAxisCellsX;
		final int cellCountY = mAxisCellsY;
		final int heightMeasureSpacePadding = mAxisStartPaddingY + mAxisEndPaddingY;
		final int widthMeasureSpacePadding = mAxisStartPaddingX + mAxisEndPaddingX;
		
		mHeightGap = 0;
		// Width is split evenly after paddings and the gaps between cells. With width 480,
		// paddings 1 and 5, 9 cells and gap 1: (480 − 6 − 8) / 9 = 51 by integer division.
		final int cellWidth = (widthSize - widthMeasureSpacePadding - (cellCountX - 1)
				* mWidthGap)
				/ cellCountX;
		final int cellHeight = (heightSize - heightMeasureSpacePadding - mHeightGap)
				/ cellCountY;
		// Only the height is kept in a field; the width computed here goes to the children through
		// setup.
		mCellHeight = cellHeight;
		count = getChildCount();
		int maxX = 0;
		int maxY = 0;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			
			final ViewGroup.LayoutParams vg = child.getLayoutParams();
			final LayoutParams lp = (LayoutParams) vg;
			maxX = Math.max(maxX, lp.cellx);
			maxY = Math.max(maxY, lp.celly);
			lp.setup(mAxisStartPaddingX, mAxisStartPaddingY, cellCountX, cellCountY, cellWidth,
					cellHeight, mWidthGap, mHeightGap, widthSize, heightSize);

			final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
					lp.width, MeasureSpec.EXACTLY);
			final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
					lp.height, MeasureSpec.EXACTLY);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}
		// Column count used by findCell and moveCellRound is the child count, since children sit
		// one per column.
		mTotalCellsX  = count;
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Read before this event scrolls, so it bounds the scroll already done, not the scroll
		// about to happen.
		final int startX = getScrollX();

		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}

		// The tracker collects every event of the gesture until the up, which reads the velocity
		// and releases it.
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:

			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;

			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls the content towards later pages.
			int deltaX = (int) (mLastMotionX - x);
			int maxScrollDifferntX=getResources().getInteger(R.integer.config_ToggleBarScrollMaxX);

			mLastMotionX = x;
			// Dragging is allowed from the configured overshoot before page 0 up to that overshoot
			// after the last page. startX is tested before this move, so one move can cross the
			// limit, after which further moves only wake the scroll bars.
			if (startX>=-maxScrollDifferntX&&startX<=(mCountPage-1)*getWidth()+maxScrollDifferntX) {
				scrollBy(deltaX, 0);
			}else{
				awakenScrollBars();
			}
			
			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velocityTracker = mVelocityTracker;
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);

			int velocityX = (int) velocityTracker.getXVelocity();
			final int SNAP_VELOCITY = 200;
			// A rightward fling faster than 200 px/s goes back one page, a leftward one goes
			// forward one, and anything slower snaps to the nearest page; snapToScreen clamps the
			// result to the last page.
			if ((velocityX > SNAP_VELOCITY) && (mCurScreen > 0)) {
				// Fling hard enough to move left
				snapToScreen(mCurScreen - 1);
			} else if ((velocityX < -SNAP_VELOCITY)
					&& (mCurScreen < getChildCount() - 1)) {
				// Fling hard enough to move right
				snapToScreen(mCurScreen + 1);
			} else {
				snapToDestination();
			}

			// Released after each up so the next gesture obtains a new tracker.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture still ends on a whole page.
			snapToDestination();
			mTouchState = 0;
			break;
		}

		return true;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Becoming visible arms the first-draw indicator update; any other visibility cancels one
		// still pending.
		if (visibility == VISIBLE) {
			mIsFirstTimeDraw = true;
		} else {
			removeCallbacks(mJudgeInstructionsRunnable);
		}
	}

	public void open() {
		if (!isOpen) {
			setVisibility(View.VISIBLE);
			isOpen = true;
		}
	}

	@Override
	public void preOnDrop(DragObject dragObject) {
	}

	/**
	 * Uses the smaller of cell width plus gap and cell height plus gap as a square step on both
	 * axes and returns floor(size / step) + 1. With width 100 and step 87: (100 + 87) / 87 = 2; a
	 * size of 0 gives 1.
	 */
	public int[] rectToCell(int width, int height) {
		int cellWidth = mCellWidth + mWidthGap;
		int cellHeight = mCellHeight + mHeightGap;

		int mCellSpaceW = Math.min(cellWidth, cellHeight);
		int mCellSpaceH = Math.min(cellWidth, cellHeight);
		int cellX = (width + mCellSpaceW)
				/ mCellSpaceW;
		int cellY = (height + mCellSpaceH)
				/ mCellSpaceH;

		return new int[] { cellX, cellY };
	}

	public void refresh() {
		refresh(false);
	}
	/**
	 * Does nothing until an adapter is set.
	 */
	public synchronized void refresh(boolean needSlowly) {
		if (mAdapter != null) {
			
			// Every child is discarded and recreated from the adapter, so views are not reused
			// between refreshes.
			removeAllViews();
			
			final int size = mAdapter.getCount();

			for (int i = 0; i < size; i++) {
				// No convert view or parent is passed, so the adapter must build a new view each
				// time.
				View view = mAdapter.getView(i, null, null);
				
				addInBar(view, -1, -1);
			}
			// Keeps the current page, clamped to the new page count, and jumps there without
			// animation.
			setToScreen(mCurScreen);
			requestLayout();
		}
	}

	@Override
	public void removeDragViewApp(Object object) {
	}

	@Override
	public void restoreDragInfo(DragObject d) {
	}

	@Override
	protected void setChildrenDrawingCacheEnabled(boolean enabled) {
		// Each child gets its cache switched and a cache build requested, even when disabling.
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = getChildAt(i);
			view.setDrawingCacheEnabled(enabled);
			view.buildDrawingCache(true);
		}
	}

	public void setLauncher(Launcher launcher) {
		mLauncher = launcher;
	}

	/**
	 * One listener serves the left indicator and the other the right; judgetImageViewVisibility
	 * reports only when both are set.
	 */
	public void setOnElementViewVisibilityListener(
			OnElementViewVisibilityListener l, boolean isLeft) {
		if (isLeft) {
			mOnLeftElementVisibilityListener = l;
		} else {
			mOnRightElementVisibilityListener = l;
		}
	}

	@Override
	public void setScrollXY(int scrollX, int scrollY) {
		setScrollX(scrollX);
		setScrollY(scrollY);
	}

	/**
	 * Clamps the page to the last page by adapter count and to the child count, then scrolls there
	 * at once. Seven items give 3 pages, so a request for page 5 lands on page 2; an empty adapter
	 * lands on page 0.
	 */
	public void setToScreen(int whichScreen) {
		int childCountNum = 0;
		int childCountPage=0;
		if (mAdapter.getCount() % 3 != 0) {
			childCountNum = mAdapter.getCount() / 3 + 1;

		} else {
			childCountNum = mAdapter.getCount() / 3;
		}
		if(whichScreen>childCountNum-1){
			childCountPage=childCountNum-1;
		}else{
			childCountPage=whichScreen;
		}
		mCurScreen = Math.max(0, Math.min(childCountPage, getChildCount() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
	}

	public void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest page: with width 480 and scrollX 300, (300 + 240) / 480 = 1.
		final int whichScreen = (getScrollX() + (screenWidth / 2))
				/ screenWidth;
		snapToScreen(whichScreen);
	}

	public void snapToScreen(int whichScreen) {
		// Clamped first to the child range, then to the last page when a page count is known.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if(mCountPage!=0&&whichScreen>=mCountPage-1){
			whichScreen=mCountPage-1;
		}
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();

			// Duration is 0.8 ms per pixel of travel with a floor of 120 ms, so 480 px takes 384
			// ms and 100 px takes 120 ms. If the bar is already on the target page nothing starts
			// and mCurScreen stays as it was.
			int speed = 120;
			int animationTime = Math.abs(delta);
			animationTime = (int) (animationTime * 0.8f);
			if (animationTime >= speed) {
				speed = animationTime;
			}
			
			awakenScrollBars(300);
			mScroller.startScroll(getScrollX(), 0, delta, 0, speed);
		
			// Set at the start of the animation so a gesture arriving mid-animation works from the
			// target page.
			mCurScreen = whichScreen;
			invalidate();
		}
	}

	@Override
	public void startScroll() {
	}

	@Override
	public void stopScroll() {
	}

	@Override
	public boolean supportsFlingToDelete() {
		return true;
	}

	public class LayoutParams extends ViewGroup.LayoutParams {
		/**
		 * Horizontal location of the item in the grid.
		 */
		public int cellx;

		/**
		 * Vertical location of the item in the grid.
		 */
		public int celly;

		/**
		 * The left position in pixels, calculated from the children cellX,
		 * width and gap size.
		 */
		public int left;

		/**
		 * The top position in pixels, calculated from the children cellY,
		 * height and gap size.
		 */
		public int top;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			init(0, 0);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
			init(0, 0);
		}

		/**
		 * Reached through addInBar, where cellx, celly, width and height are all overwritten
		 * before use.
		 */
		public LayoutParams(int width, int height, int indexX, int indexY) {
			super(indexX, indexY);
			init(width, height);
		}

		/**
		 * The two arguments become the cell coordinates; pixel offsets start at 0 until setup
		 * runs.
		 */
		private void init(int width, int height) {
			cellx = width;
			celly = height;
			this.top = 0;
			this.left = 0;
		}

		public void setup(int startPaddingX, int startPaddingY, int cellsX,
				int cellsY, int cellWidth, int cellHeight, int widthGap,
				int heightGap, int widthSize, int heightSize) {
			// Called from onMeasure for every child, so width, height, left and top always reflect
			// the latest measure.
			width = cellWidth;
			height = cellHeight;
			final int myCellWidth = cellWidth + widthGap;
			final int myCellHeight = cellHeight + heightGap;

			// Every cellsX columns start a new page of full width. With cellsX 3, widthSize 480,
			// padding 1, cell width 150 and gap 1, cellx 4 gives 480 + 1 + 151 = 632.
			left = (cellx / cellsX) * widthSize + startPaddingX + myCellWidth
					* (cellx % cellsX);
			top = (celly / cellsY) * heightSize + startPaddingY + myCellHeight
					* (celly % cellsY);
		}
	}
	
	/**
	 * Posted by onDraw and removed again when the bar stops being visible.
	 */
	private Runnable mJudgeInstructionsRunnable = new Runnable() {
		@Override
		public void run() {
			judgetImageViewVisibility();
		}
	};

}
