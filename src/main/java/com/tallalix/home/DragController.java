/*
 * Runs a drag on the launcher from pickup to drop. A startDrag call builds a DragObject and one or
 * more floating DragViews at the last touch-down point. Touch events then arrive through
 * onInterceptTouchEvent and onTouchEvent, and handleMoveEvent moves the views, hit-tests the
 * registered drop targets, and starts edge scrolling through a delayed ScrollRunnable. On release
 * the drop is delivered and endDrag tears everything down. mDragging, mDragObject,
 * mLastDropTarget, mScrollState and the mCoordinates trail are shared by all these paths.
 * setScrollView and setDragScoller must be called before any drag moves, because the edge checks
 * use both without null checks.
 */
package com.tallalix.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tallalix.freemelite.R;

import java.util.ArrayList;

public class DragController {

	public static final float WIDGET_SCALE_RATE = 0.85f;

	static final boolean DEBUG_ENABLE = false;
	static final boolean DEBUG_NORMAL = false;
	static final boolean DEBUG_DRAG = false;
	static final boolean DEBUG_DROPTARGETS = false;
	static final boolean DEBUG_SECOND_POINTER = false;

	private static final String TAG = "DragController";
	/**
	 * Delay in milliseconds between entering an edge zone and the posted ScrollRunnable firing.
	 */
	private static final int SCROLL_DELAY = 800;
	/**
	 * Vibration length in milliseconds, passed to Vibrator.vibrate when a single-bitmap drag
	 * starts.
	 */
	private static final int VIBRATE_DURATION = 35;
	private static final float MAX_FLING_DEGREES = 35f;
	/**
	 * SCROLL_OUTSIDE_ZONE means no edge scroll is pending. SCROLL_WAITING_IN_ZONE means the edge
	 * was entered, whether or not a runnable was actually posted. Only the OUTSIDE to WAITING
	 * transition can start a scroll.
	 */
	private static final int SCROLL_OUTSIDE_ZONE = 0;
	private static final int SCROLL_WAITING_IN_ZONE = 1;

	private Launcher mLauncher;

	/** Indicates the drag is a move. */
	public static int DRAG_ACTION_MOVE = 0;

	/** Indicates the drag is a copy. */
	public static int DRAG_ACTION_COPY = 1;

	/**
	 * Directions handed to DragScroller.onEnterScrollArea and ScrollRunnable; any value other than
	 * SCROLL_LEFT makes the runnable scroll right.
	 */
	static final int SCROLL_LEFT = 0;
	static final int SCROLL_RIGHT = 1;
	static final int SCROLL_NONE = -1;

	/**
	 * Widens the edge band in handleMoveEvent so that a pending scroll survives small jitter. With
	 * mScrollZone 40, a left scroll starts only at x < 40, but it is not cleared until x reaches
	 * 60.
	 */
	private static final int NEARME_FOLDER_OFFEST = 20;
	private static final boolean PROFILE_DRAWING_DURING_DRAG = false;
	private Handler mHandler;
	private Vibrator mVibrator;

	// temporaries to avoid gc thrash
	private Rect mRectTemp = new Rect();
	/**
	 * Shared output array reused by findDropTarget, getDragScroller and startDrag(View...), so its
	 * contents are only valid until the next of those calls.
	 */
	private final int[] mCoordinatesTemp = new int[2];
	/**
	 * True from onDragStart or the batch startDrag until endDrag; it gates both touch handlers and
	 * drop.
	 */
	private boolean mDragging;
	/** X and Y of MotionDown event */
	private int mMotionDownX;
	/**
	 * Clamped touch-down point recorded on ACTION_DOWN and re-based when the active pointer lifts.
	 * startDrag uses it as the registration point and as the initial show position.
	 */
	private int mMotionDownY;

	/** List of DropTargets listening for drag events. Some may be transient. */
	private ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();

	/** List of DragListeners listening to drag events. */
	private ArrayList<DragListener> mListeners = new ArrayList<DragListener>();
	/**
	 * The window token used as the parent for the DragView.
	 */
	private IBinder mWindowToken;

	/**
	 * Last drop target the drag was over.
	 */
	private DropTarget mLastDropTarget;

	private InputMethodManager mInputMethodManager;
	/**
	 * Exists only while a drag is active; endDrag sets it to null. handleMoveEvent, findDropTarget
	 * and getDragView dereference it directly, so they must only run during a drag.
	 */
	private DropTarget.DragObject mDragObject;

	private int mScrollState = SCROLL_OUTSIDE_ZONE;
	/**
	 * One reusable runnable, so clearScrollRunnable can cancel any pending post with a single
	 * removeCallbacks.
	 */
	private ScrollRunnable mScrollRunnable = new ScrollRunnable();
	private View mMoveTarget;
	private int[] mTmpPoint = new int[2];
	private Rect mDragLayerRect = new Rect();
	protected int mFlingToDeleteThresholdVelocity;

	protected static final int INVALID_POINTER = -1;
	protected int mActivePointerId = INVALID_POINTER;

	/**
	 * Width in pixels of the left and right edge bands, read from resources in the constructor.
	 */
	private int mScrollZone;

	/**
	 * Fallback scroller used when no registered DragScroller contains the point; it also always
	 * receives cancel events.
	 */
	private DragScroller mDragScroller;
	private ArrayList<DragScroller> mDragScrollers = new ArrayList<DragScroller>();
	private Rect mScrollerRect = new Rect();
	private int mSecondPointerId = INVALID_POINTER;
	/**
	 * Its width defines where the right edge zone begins.
	 */
	private View mScrollView;

	/**
	 * Caches the services and dimensions used during drags. The fling threshold is display density
	 * times the configured value: density 2 with a value of 500 gives 1000. The shrink factor is a
	 * percentage over 100, so 80 becomes 0.8.
	 */
	public DragController(Launcher launcher) {
		final Resources resources = launcher.getResources();

		mLauncher = launcher;
		mHandler = new Handler();
		mVibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
		mScrollZone = resources.getDimensionPixelSize(R.dimen.scroll_zone);
		mVelocityTracker = VelocityTracker.obtain();

		mFlingToDeleteThresholdVelocity = (int) (resources.getDisplayMetrics().density * resources
				.getInteger(R.integer.config_flingToDeleteMinVelocity));
		mSpringLoadedShrinkFactor = resources
				.getInteger(R.integer.config_workspaceSpringLoadShrinkPercentage) / 100.0f;
	}

	/**
	 * The tracker is null after releaseVelocityTracker ends a drag, so it is obtained again lazily
	 * before each movement is added.
	 */
	private void acquireVelocityTrackerAndAddMovement(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	/**
	 * Always removes a pending scroll post. State is reset only when an edge was entered, and only
	 * then is mDragScroller told the edge was exited, so onExitScrollArea is not sent without a
	 * matching entry.
	 */
	private void clearScrollRunnable() {
		mHandler.removeCallbacks(mScrollRunnable);

		if (mScrollState == SCROLL_WAITING_IN_ZONE) {
			mScrollState = SCROLL_OUTSIDE_ZONE;
			mScrollRunnable.setDirection(SCROLL_RIGHT);
			mDragScroller.onExitScrollArea();
		}
	}

	/**
	 * Returns trail point iIndex, where index 0 is the newest touch point. If the point lies at
	 * least mMaxDragGap from the point before it, it is pulled to their midpoint and the stored
	 * entry is changed. Callers go in ascending order, so each adjustment builds on the previous
	 * one. Example: previous (100,100), current (300,100), gap 120 gives distance 200, so the
	 * point becomes (200,100).
	 */
	private Coordinate computeCoordinate(int iIndex) {
		ArrayList<Coordinate> listCoord = mCoordinates;

		Coordinate nextCoord;
		if (iIndex > 0) {
			Coordinate preCoord = listCoord.get(iIndex - 1);
			nextCoord = listCoord.get(iIndex);

			if (nextCoord.spaceTo(preCoord) >= mMaxDragGap) {

				int nextX = (nextCoord.axisX + preCoord.axisX) / 2;
				int nextY = (nextCoord.axisY + preCoord.axisY) / 2;

				nextCoord.axisX = nextX;
				nextCoord.axisY = nextY;
			}
		} else {
			nextCoord = listCoord.get(iIndex);
		}
		return nextCoord;
	}

	/**
	 * Drop at the current destination.
	 *
	 * @param x
	 *            the X position of the drop in screen coorindates
	 * @param y
	 *            the Y position of the drop in screen coordinates
	 */
	private void drop(float x, float y) {
		// The coordinates are left relative to the hit target, or its delegate, by findDropTarget.
		// preOnDrop always runs before acceptDrop. The source is told the outcome even when
		// nothing was hit; it then gets a null view and accepted is false.
		final int[] coordinates = mCoordinatesTemp;
		DropTarget dropTarget = findDropTarget((int) x, (int) y, coordinates);
		mDragObject.x = coordinates[0];
		mDragObject.y = coordinates[1];
		boolean accepted = false;
		if (dropTarget != null) {
			mDragObject.dragComplete = true;
			dropTarget.preOnDrop(mDragObject);
			if (dropTarget.acceptDrop(mDragObject)) {
				dropTarget.onDrop(mDragObject);
				accepted = true;
			}
		}
		mDragObject.dragSource.onDropCompleted((View) dropTarget, mDragObject, false,
				accepted);
	}

	/**
	 * Finish stuff up now that the user slid onscreen and let go.
	 */
	private void endDrag() {
		// The drag-view cleanup step can be deferred for a post-drop animation. In that case the
		// views are only stopped, and the listeners are not notified; onDeferredEndDrag later
		// removes the view and sends onDragEnd. The weather flag and the velocity tracker are
		// reset even when no drag was active.
		boolean delayCallbackCleanup = false;
		mLauncher.setWeatherIsIconOnDrag(false);
		if (mDragging) {
			mDragging = false;

			if (mDragObject.dragView != null) {
				delayCallbackCleanup = mDragObject.deferDragViewCleanupPostAnimation;
				if (!delayCallbackCleanup) {
					mDragObject.dragView.remove();
				} else {
					mDragObject.dragView.cancelDraging();
				}
				mDragObject.dragView = null;
				final boolean isInBatchMode = mLauncher.isInBatchMode();
				if (isInBatchMode) {
					// Batch followers exist only in batch mode, and they get the same
					// remove-or-stop treatment as the main view.
					for (int i = mDragObject.dragViews.size() - 1; i >= 0; i--) {
						if (!delayCallbackCleanup) {
							mDragObject.dragViews.get(i).remove();
						} else {
							mDragObject.dragViews.get(i).cancelDraging();
						}
					}
					mDragObject.dragViews.clear();
				}
			}

			// Only end the drag if we are not deferred
			if (!delayCallbackCleanup) {
				for (DragListener listener : mListeners) {
					listener.onDragEnd();
				}
			}

			mDragObject = null;
			// The trail must be emptied, or the next batch drag would start with stale follower
			// positions.
			mCoordinates.clear();
            int delay = 30;
            mLauncher.fadeInLiveWeatherDelay(delay);
		}
		releaseVelocityTracker();
	}

	/**
	 * Walks the targets from last registered to first, so a later-added target wins where targets
	 * overlap. getHitRect is relative to the target's parent; offsetting by the drag-layer
	 * location minus left/top moves it into drag-layer space. Example: left 10 and a drag-layer x
	 * of 110 shift the rect by 100.
	 */
	private DropTarget findDropTarget(final int x, final int y, final int[] dropCoordinates) {
		final Rect r = mRectTemp;
		final ArrayList<DropTarget> dropTargets = mDropTargets;

		for (int i = dropTargets.size() - 1; i >= 0; i--) {
			DropTarget target = dropTargets.get(i);
			if (target.getVisibility() == View.VISIBLE && target.isDropEnabled(mDragObject)) {
				target.getHitRect(r);
				target.getLocationInDragLayer(dropCoordinates);
				r.offset(dropCoordinates[0] - target.getLeft(), dropCoordinates[1]
						- target.getTop());

				mDragObject.rawX = x;
				mDragObject.rawY = y;

				// On a hit, the output array is converted from the location of the target or its
				// delegate into the touch point relative to it. On a miss it keeps the location of
				// the last target examined.
				if (r.contains(x, y)) {
					DropTarget delegate = target.getDropTargetDelegate(mDragObject);
					if (delegate != null) {
						delegate.getLocationInDragLayer(dropCoordinates);
						target = delegate;
					}
					dropCoordinates[0] = x - dropCoordinates[0];
					dropCoordinates[1] = y - dropCoordinates[1];

					return target;
				}
			}
		}

		return null;
	}

	/**
	 * Rect right and bottom are exclusive, hence the minus one. Against a 0..1080 rect, x = 1200
	 * becomes 1079 and x = -5 becomes 0. The returned array is the shared mTmpPoint, so read it
	 * before the next call.
	 */
	private int[] getClampedDragLayerPos(float x, float y) {
		mLauncher.getDragLayer().getLocalVisibleRect(mDragLayerRect);
		mTmpPoint[0] = (int) Math.max(mDragLayerRect.left, Math.min(x, mDragLayerRect.right - 1));
		mTmpPoint[1] = (int) Math.max(mDragLayerRect.top, Math.min(y, mDragLayerRect.bottom - 1));
		return mTmpPoint;
	}

	private void handleMoveEvent(int x, int y) {
		// The main view always follows the finger. In batch mode the followers trail behind it
		// along recorded points.
		mDragObject.dragView.move(x, y);
		final int duplicateNum = mDragObject.dragViews.size();

		if (mLauncher.isInBatchMode() && duplicateNum > 0) {

			// The newest point goes to the front. The list grows on every move until endDrag
			// clears it.
			mCoordinates.add(0, new Coordinate(x, y, 0, 0));

			// Until the trail holds more points than there are followers, every follower stacks on
			// the finger. After that, follower duplicateNum-1-i takes trail point i. With 3
			// followers, the last one takes the newest point and the first takes point 2.
			if (mCoordinates.size() > duplicateNum) {
				Coordinate coord;
				for (int i = 0; i < duplicateNum; i++) {
					coord = computeCoordinate(i);
					mDragObject.dragViews.get(duplicateNum - 1 - i).move(coord.axisX, coord.axisY);
				}
			} else {
				for (int i = 0; i < duplicateNum; i++) {
					mDragObject.dragViews.get(i).move(x, y);
				}
			}
		}

		// Drop on someone?
		final int[] coordinates = mCoordinatesTemp;
		DropTarget dropTarget = findDropTarget(x, y, coordinates);
		mDragObject.x = coordinates[0];
		mDragObject.y = coordinates[1];

		if (dropTarget != null) {
			// Enter, over and exit callbacks go to the delegate of the returned target when it
			// reports one.
			DropTarget delegate = dropTarget.getDropTargetDelegate(mDragObject);
			if (delegate != null) {
				dropTarget = delegate;
			}
			// Enter and exit fire only when the target under the finger changes, while onDragOver
			// fires on every move. mLastDropTarget is stored even when it is null, so exit is not
			// sent twice.
			if (mLastDropTarget != dropTarget) {
				if (mLastDropTarget != null) {
					mLastDropTarget.onDragExit(mDragObject);
				}
				dropTarget.onDragEnter(mDragObject);
			}
			dropTarget.onDragOver(mDragObject);
		} else {
			if (mLastDropTarget != null) {
				mLastDropTarget.onDragExit(mDragObject);
			}
		}
		mLastDropTarget = dropTarget;

		// A registered scroller under the finger is preferred; otherwise mDragScroller is used.
		final DragScroller dragScroll = getDragScroller(x, y, mCoordinatesTemp);

		// Check if we are in the hotzone of the iconview
		// that would allow us to scroll the pane
		if (x < mScrollZone + NEARME_FOLDER_OFFEST) { // left
			// A scroll starts only on the transition from outside into the narrow band. The state
			// becomes WAITING even if onEnterScrollArea refuses, so there is no new attempt until
			// the finger leaves the wider band.
			if (mScrollState == SCROLL_OUTSIDE_ZONE && x < mScrollZone) {
				mScrollState = SCROLL_WAITING_IN_ZONE;

				if (dragScroll != null) {
					if (dragScroll.onEnterScrollArea(x, y, SCROLL_LEFT)) {
						mScrollRunnable.setDirection(SCROLL_LEFT);
						mScrollRunnable.setDragScroller(dragScroll);
						mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
					}
				} else if (mDragScroller.onEnterScrollArea(x, y, SCROLL_LEFT)) {
					mScrollRunnable.setDirection(SCROLL_LEFT);
					mScrollRunnable.setDragScroller(mDragScroller);
					mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
				}
			}
		} else if (x > mScrollView.getWidth() - mScrollZone - NEARME_FOLDER_OFFEST) {
			if (mScrollState == SCROLL_OUTSIDE_ZONE && x > mScrollView.getWidth() - mScrollZone) {
				mScrollState = SCROLL_WAITING_IN_ZONE;

				if (dragScroll != null) {
					if (dragScroll.onEnterScrollArea(x, y, SCROLL_RIGHT)) {
						mScrollRunnable.setDirection(SCROLL_RIGHT);
						mScrollRunnable.setDragScroller(dragScroll);
						mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
					}
				} else if (mDragScroller.onEnterScrollArea(x, y, SCROLL_RIGHT)) {
					mScrollRunnable.setDirection(SCROLL_RIGHT);
					mScrollRunnable.setDragScroller(mDragScroller);
					mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
				}
			}
		} else {
			// Leaving both bands cancels any pending scroll and resets the state.
			clearScrollRunnable();
		}
	}

	private VelocityTracker mVelocityTracker;
	private ArrayList<Coordinate> mCoordinates = new ArrayList<Coordinate>();
	private int mMaxDragGap;
	private float mSpringLoadedShrinkFactor;

	private void releaseVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * One recorded touch point on the batch-drag trail. handleMoveEvent always passes zero
	 * velocities, so veloc is 0 for those points.
	 */
	static class Coordinate {

		public int axisX;

		public int axisY;

		public int veloc;

		public Coordinate(int x, int y, int velocX, int velocY) {
			this.axisX = x;
			this.axisY = y;
			this.veloc = (int) Math.sqrt(velocX * velocX + velocY * velocY);
		}

		/**
		 * Euclidean distance truncated to an int: (0,0) to (3,4) gives 5.
		 */
		public int spaceTo(Coordinate c) {
			int dx = this.axisX - c.axisX;
			int dy = this.axisY - c.axisY;
			return (int) Math.sqrt(dx * dx + dy * dy);
		}
	}

	public void addDragListener(DragListener l) {
		mListeners.add(l);
	}

	/**
	 * Add a DragScroller for this DragController to use in its drag scrolling
	 * algorithm.
	 */
	public void addDragScroller(DragScroller scroller) {
		// Duplicates are ignored here and in addDropTarget, so a scroller or target is never
		// consulted twice per move.
		if (!mDragScrollers.contains(scroller)) {
			mDragScrollers.add(scroller);
		}
	}

	/**
	 * Add a DropTarget to the list of potential places to receive drop events.
	 */
	public void addDropTarget(DropTarget target) {
		if (!mDropTargets.contains(target))
			mDropTargets.add(target);
	}

	/**
	 * Cancel a drag. If the drag has not yet started, this method has no
	 * effect.
	 */
	public void cancelDrag() {
		if (mDragging) {
			if (mLastDropTarget != null) {
				mLastDropTarget.onDragExit(mDragObject);
			}

			mDragObject.cancelled = true;
			mDragObject.dragComplete = true;
			mDragObject.deferDragViewCleanupPostAnimation = false;
			mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
		}
		endDrag();
	}

	/**
	 * Nulls both lists. Only removeDropTarget and removeDragScroller check for null; the add
	 * methods, removeDragListener, findDropTarget and the listener loops do not, so no further
	 * drags may run after this.
	 */
	public void clear() {
		if (mDropTargets != null) {
			mDropTargets.clear();
			mDropTargets = null;
		}

		if (mListeners != null) {
			mListeners.clear();
			mListeners = null;
		}
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes every key event while a drag is in progress.
		return mDragging;
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return mMoveTarget != null && mMoveTarget.dispatchUnhandledMove(focused, direction);
	}

	public boolean dragging() {
		return mDragging;
	}

	public void dumpState() {
		for (int i = 0; i < mDropTargets.size(); i++) {
			Log.d(TAG, "----> dropTargets[ " + i + "] =" + mDropTargets.get(i));
		}
	}

	public Object getDragInfo() {
		return mDragObject != null ? mDragObject.dragInfo : null;
	}

	/**
	 * Returns the first visible scroller, in registration order, whose global visible rect
	 * contains the point, or null.
	 */
	public DragScroller getDragScroller(int x, int y, int[] dropCoordinates) {
		final ArrayList<DragScroller> dragScrollers = mDragScrollers;
		final int count = dragScrollers.size();
		final Rect r = mScrollerRect;
		for (int i = 0; i < count; i++) {
			DragScroller scroller = dragScrollers.get(i);
			if (scroller.getVisibility() == View.VISIBLE) {
				((View) scroller).getGlobalVisibleRect(r);
				if (r.contains(x, y)) {
					return scroller;
				}
			}
		}
		return null;
	}

	DragView getDragView() {
		return mDragObject.dragView;
	}

	public boolean isDragging() {
		return mDragging;
	}

	/**
	 * Cancels the drag if the dragged shortcut comes from the package of any removed app, or if
	 * the dragged folder holds an item from such a package. The match is by package name alone,
	 * and the first match ends the scan.
	 */
	public void onAppsRemoved(ArrayList<ApplicationInfo> apps, Context context) {
		if (mDragObject != null) {
			final Object dragInfo = mDragObject.dragInfo;
			if (dragInfo instanceof ShortcutInfo) {
				ComponentName name1 = ((ShortcutInfo) dragInfo).intent.getComponent();
				for (ApplicationInfo info : apps) {
					ComponentName name2 = info.intent.getComponent();
					if (name1 != null && name2 != null) {
						if (name1.getPackageName().equals((name2.getPackageName()))) {
							cancelDrag();
							return;
						}
					}
				}
			} else if (dragInfo instanceof FolderInfo) {
				FolderInfo folderInfo = (FolderInfo) dragInfo;
				for (ApplicationInfo info : apps) {
					ComponentName name = info.intent.getComponent();
					if (name != null) {
						if (folderInfo.findInfoForPackage(name.getPackageName())) {
							cancelDrag();
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Same package test as onAppsRemoved, so an update to the dragged item's package also cancels
	 * the drag.
	 */
	public void onAppsUpdated(ArrayList<ApplicationInfo> apps, Context context) {
		if (mDragObject != null) {
			final Object dragInfo = mDragObject.dragInfo;
			if (dragInfo instanceof ShortcutInfo) {
				ComponentName name1 = ((ShortcutInfo) dragInfo).intent.getComponent();
				for (ApplicationInfo info : apps) {
					ComponentName name2 = info.intent.getComponent();
					if (name1 != null && name2 != null) {
						if (name1.getPackageName().equals(name2.getPackageName())) {
							cancelDrag();
							return;
						}
					}
				}
			} else if (dragInfo instanceof FolderInfo) {
				FolderInfo folderInfo = (FolderInfo) dragInfo;
				for (ApplicationInfo info : apps) {
					ComponentName name = info.intent.getComponent();
					if (name != null) {
						if (folderInfo.findInfoForPackage(name.getPackageName())) {
							cancelDrag();
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Second half of a deferred endDrag: removes the view and sends the onDragEnd that endDrag
	 * skipped.
	 */
	void onDeferredEndDrag(DragView dragView) {
		dragView.remove();

		for (DragListener listener : mListeners) {
			listener.onDragEnd();
		}
	}

	public void onDeferredEndFling(DropTarget.DragObject d) {
		d.dragSource.onFlingToDeleteCompleted();
	}

	/**
	 * The registration point is the touch-down point minus the bitmap origin. Down (300,500) with
	 * an origin of (260,450) gives (40,50), the finger's place inside the bitmap. xOffset and
	 * yOffset also subtract the drag region's top-left corner.
	 */
	public DragView onDragStart(Bitmap b, int dragLayerX, int dragLayerY, DragSource source,
			Object dragInfo, int dragAction, Point dragVisualizeOffset, Rect dragRegion,
			boolean bKeepBitmap, float fOriginalRate) {
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) mLauncher
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		mInputMethodManager.hideSoftInputFromWindow(mWindowToken, 0);
		for (DragListener listener : mListeners) {
			listener.onDragStart(source, dragInfo, dragAction);
		}
		final int registrationX = mMotionDownX - dragLayerX;
		final int registrationY = mMotionDownY - dragLayerY;

		final int dragRegionLeft = dragRegion == null ? 0 : dragRegion.left;
		final int dragRegionTop = dragRegion == null ? 0 : dragRegion.top;
		mDragging = true;
		
		mLauncher.setWeatherIsIconOnDrag(true);
		
		mDragObject = new DropTarget.DragObject();

		mDragObject.dragComplete = false;
		mDragObject.xOffset = mMotionDownX - (dragLayerX + dragRegionLeft);
		mDragObject.yOffset = mMotionDownY - (dragLayerY + dragRegionTop);
		mDragObject.dragSource = source;
		mDragObject.dragInfo = dragInfo;

		// The default of 1 treats a missing haptic setting as enabled.
		if (Settings.System.getInt(mLauncher.getContentResolver(),
				Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) == 1) {
			mVibrator.vibrate(VIBRATE_DURATION);
		}

		final DragView dragView = new DragView(mLauncher, b, registrationX, registrationY, 0, 0,
				b.getWidth(), b.getHeight(), bKeepBitmap, fOriginalRate);
		mDragObject.dragView = dragView;
		if (dragView != null && bKeepBitmap) {
			dragView.setAlpha(0.8f);
		}
		if (dragVisualizeOffset != null) {
			// The Point and Rect are copied, so the caller can reuse its own objects.
			dragView.setDragVisualizeOffset(new Point(dragVisualizeOffset));
		}
		if (dragRegion != null) {
			dragView.setDragRegion(new Rect(dragRegion));
		}

		return dragView;
	}

	/**
	 * Sees every touch before the children do and returns mDragging, so the stream is taken over
	 * once a drag starts. ACTION_DOWN records the start point later used by startDrag.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		acquireVelocityTrackerAndAddMovement(ev);
		int[] point = getClampedDragLayerPos(ev.getX(), ev.getY());
		final int x = point[0], y = point[1];

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mMotionDownX = x;
			mMotionDownY = y;
			mLastDropTarget = null;
			mActivePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			mActivePointerId = INVALID_POINTER;
			mDragScroller.handleMotionEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging)
				drop(x, y);
			endDrag();
			mActivePointerId = INVALID_POINTER;
			break;
		}

		return mDragging;
	}

	protected void onSecondaryPointerUp(MotionEvent ev) {
		// Pulls the pointer index out of the action bits.
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			// Only the first two indices are considered: if index 0 lifted, index 1 becomes
			// active, otherwise index 0. The motion-down point moves to the remaining finger.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			int[] point = getClampedDragLayerPos(ev.getX(newPointerIndex),
					ev.getY(newPointerIndex));
			final int x = point[0];
			final int y = point[1];

			mMotionDownX = x;
			mMotionDownY = y;
			mActivePointerId = ev.getPointerId(newPointerIndex);

		} else if (pointerId == mSecondPointerId) {
			mSecondPointerId = INVALID_POINTER;
		}
	}

	/**
	 * Returns false when no drag is active. Otherwise it consumes the whole event stream and
	 * returns true.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return false;
		}
		// Update the velocity tracker
		acquireVelocityTrackerAndAddMovement(ev);

		int action = ev.getAction();
		int[] point = getClampedDragLayerPos(ev.getX(), ev.getY());
		final int x = point[0], y = point[1];

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			}
			mVelocityTracker.addMovement(ev);

			mMotionDownX = x;
			mMotionDownY = y;

			// A down inside an edge band posts the runnable directly, with whatever direction and
			// scroller it last held.
			if ((x < mScrollZone) || (x > mScrollView.getWidth() - mScrollZone)) {
				mScrollState = SCROLL_WAITING_IN_ZONE;
				mHandler.postDelayed(mScrollRunnable, SCROLL_DELAY);
			} else {
				mScrollState = SCROLL_OUTSIDE_ZONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			try {
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				mVelocityTracker.addMovement(ev);
				// Velocity is measured in pixels per 500 ms and capped at 600 before being passed
				// to the drag view.
				mVelocityTracker.computeCurrentVelocity(500, 600f);
				mDragObject.dragView.setMoveSpeed(mVelocityTracker.getXVelocity(),
						mVelocityTracker.getYVelocity());
				// findPointerIndex returns -1 for an unknown id, and Math.max turns that into
				// index 0.
				final int pointerIndex = Math.max(0, ev.findPointerIndex(mActivePointerId));
				final int secondPointerIndex = ev.findPointerIndex(mSecondPointerId);

				if (pointerIndex > ev.getPointerCount()) {
					Log.e(TAG,
							"onTouchEvent -- pointerIndex = " + pointerIndex
									+ "/ ev.getPointerCount() = " + ev.getPointerCount());
					break;
				}

				getClampedDragLayerPos(ev.getX(pointerIndex), ev.getY(pointerIndex));
				handleMoveEvent(x, y);
				// With two or more fingers down, the event also reaches a scroller. That is the
				// one under the second pointer when it has an index above 0, otherwise
				// mDragScroller.
				if (ev.getPointerCount() >= 2) {
					if (secondPointerIndex > 0) {
						DragScroller scroller = getDragScroller((int) ev.getX(secondPointerIndex),
								(int) ev.getY(secondPointerIndex), mCoordinatesTemp);
						if (scroller != null)
							scroller.handleMotionEvent(ev);
						else
							mDragScroller.handleMotionEvent(ev);
					} else {
						mDragScroller.handleMotionEvent(ev);
					}
				}
			} catch (Exception e) {
				Log.e(TAG, " onTouchEvent " + e);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// The pending scroll is removed first, so it cannot fire after the drag is cancelled.
			mHandler.removeCallbacks(mScrollRunnable);

			releaseVelocityTracker();

			cancelDrag();
			mActivePointerId = INVALID_POINTER;
			mDragScroller.handleMotionEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			final int pointerIndex = Math.max(0, ev.findPointerIndex(mActivePointerId));
			final int rawX = (int) ev.getX(pointerIndex);
			final int rawY = (int) ev.getY(pointerIndex);
			point = getClampedDragLayerPos(rawX, rawY);
			final int dropX = point[0], dropY = point[1];

			// A last move at the lifting pointer's clamped position gives targets a final enter or
			// over before the drop. The scroll is cleared before drop so no page change follows
			// it.
			handleMoveEvent(dropX, dropY);
			clearScrollRunnable();

			if (mDragging)
				drop(dropX, dropY);

			releaseVelocityTracker();

			endDrag();
			mActivePointerId = INVALID_POINTER;
			break;
		// A second finger going down is forwarded to the scroller under it, or to the fallback.
		case MotionEvent.ACTION_POINTER_DOWN:
			mSecondPointerId = ev.getActionIndex();
			DragScroller scroller = getDragScroller((int) ev.getX(mSecondPointerId),
					(int) ev.getY(mSecondPointerId), mCoordinatesTemp);
			if (scroller != null) {
				scroller.handleMotionEvent(ev);
			} else {
				mDragScroller.handleMotionEvent(ev);
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			final int index = ev.getActionIndex();
			DragScroller scroller_up = getDragScroller((int) ev.getX(index),
					(int) ev.getY(index), mCoordinatesTemp);
			if (scroller_up != null) {
				scroller_up.handleMotionEvent(ev);
			} else {
				mDragScroller.handleMotionEvent(ev);
			}
			// After a finger lifts, the workspace is asked 50 ms later to check its scroll
			// position.
			final Workspace workspace = mLauncher.getWorkspace();
			if (workspace != null) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						workspace.checkScrollX();
					}
				}, 50);
			}
			break;
		}
		return true;
	}

	public void removeDragListener(DragListener l) {
		mListeners.remove(l);
	}

	public void removeDragScroller(DragScroller scroller) {
		if (mDragScrollers != null) {
			mDragScrollers.remove(scroller);
		}
	}

	public void removeDropTarget(DropTarget target) {
		if (mDropTargets != null) {
			mDropTargets.remove(target);
		}
	}

	/**
	 * Sets the fallback scroller. Cancel, edge entry and multi-touch paths call it without a null
	 * check.
	 */
	public void setDragScoller(DragScroller dragScroller) {
		mDragScroller = dragScroller;
	}

	void setMoveTarget(View view) {
		mMoveTarget = view;
	}

	/**
	 * Must be set before the first move, since the right edge zone is computed from this view's
	 * width.
	 */
	public void setScrollView(View v) {
		mScrollView = v;
	}

	/**
	 * Token passed to hideSoftInputFromWindow when a drag starts.
	 */
	public void setWindowToken(IBinder token) {
		mWindowToken = token;
	}

	/**
	 * The view appears at the touch-down point. PreviewView sources get a view that cannot shake.
	 * Except for DockBar sources, one move is dispatched at once, so the targets see the initial
	 * position.
	 */
	public void startDrag(Bitmap b, int dragLayerX, int dragLayerY, DragSource source,
			Object dragInfo, int dragAction, Point dragVisualizeOffset, Rect dragRegion,
			boolean bKeepBitmap, float fOriginalRate) {
		final DragView dragView = onDragStart(b, dragLayerX, dragLayerY, source, dragInfo,
				dragAction, dragVisualizeOffset, dragRegion, bKeepBitmap, fOriginalRate);
		if (dragView != null) {
			dragView.show(mMotionDownX, mMotionDownY);
		} else {
			mDragging = false;
		}

		if (source instanceof PreviewView) {
			dragView.setCanShake(false);
		}

		if (!(source instanceof DockBar)) {
			handleMoveEvent(mMotionDownX, mMotionDownY);
		}
	}

	public void startDrag(View v, DragSource source, Object dragInfo, int dragAction,
			Rect dragRegion, boolean bKeepBitmap, float fOriginalRate) {
		Bitmap b;
		// PreviewView sources are snapshotted directly; any other source gets a workspace drag
		// bitmap.
		if (source instanceof PreviewView) {
			b = Utilities.getViewBitmap(v);
		} else {
			b = mLauncher.getWorkspace().createDragBitmap(v, new Canvas(), 0, true, false);
		}

		if (b == null) {
			Log.e(TAG, "startDrag(), b is null");
			return;
		}

		int[] loc = mCoordinatesTemp;
		mLauncher.getDragLayer().getLocationInDragLayer(v, loc);

		// Centers the bitmap on the view's scaled width. Location 100, width 200, factor 0.8 and
		// bitmap width 120 give 100 + (160 - 120) / 2 = 120. The y value shifts by the scaled top
		// padding.
		int dragLayerX = loc[0] + (int) ((v.getWidth() * mSpringLoadedShrinkFactor - b.getWidth()) / 2);
		int dragLayerY = loc[1] + (int) (v.getPaddingTop() * mSpringLoadedShrinkFactor);

		Point dragVisualizeOffset = null;

		startDrag(b, dragLayerX, dragLayerY, source, dragInfo, dragAction, dragVisualizeOffset,
				dragRegion, bKeepBitmap, fOriginalRate);
		// The bitmap is recycled as soon as startDrag returns, and for a move the source view is
		// then hidden with GONE.
		b.recycle();
		if (dragAction == DRAG_ACTION_MOVE) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Starts a batch drag: one follower DragView per cell, each shown at its own drag-layer
	 * location, then the main view under the finger. The larger bitmap dimension becomes
	 * mMaxDragGap, which limits how far apart trail points may drift.
	 */
	public void startDrag(BaseCellLayout.CellInfo cellInfo, Bitmap b, int dragLayerX,
			int dragLayerY, DragSource source, Object dragInfo, int dragAction) {
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) mLauncher
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		mInputMethodManager.hideSoftInputFromWindow(mWindowToken, 0);
		for (DragListener listener : mListeners) {
			listener.onDragStart(source, dragInfo, dragAction);
		}

		int registrationX = mMotionDownX - dragLayerX;
		int registrationY = mMotionDownY - dragLayerY;

		mDragging = true;
		mMaxDragGap = Math.max(b.getWidth(), b.getHeight());

		mDragObject = new DropTarget.DragObject();

		mDragObject.dragComplete = false;

		mDragObject.xOffset = mMotionDownX - dragLayerX;
		mDragObject.yOffset = mMotionDownY - dragLayerY;
		mDragObject.dragSource = source;
		mDragObject.dragInfo = dragInfo;

		Workspace workspace = mLauncher.getWorkspace();

		for (View dragView : cellInfo.cells) {
			Bitmap view = workspace.createDragBitmap(dragView, new Canvas());
			int[] location = workspace.getLocationInDragLayer(dragView, view);

			DragView dv = new DragView(mLauncher, view, registrationX, registrationY, 0, 0,
					view.getWidth(), view.getHeight(), false, 1.0f);
			mDragObject.dragViews.add(dv);
			dv.show(location[0], location[1], dragLayerX, dragLayerY);

		}

		final DragView dragView = new DragView(mLauncher, b, registrationX, registrationY, 0, 0,
				b.getWidth(), b.getHeight(), false, 1.0f);
		mDragObject.dragView = dragView;

		dragView.show(mMotionDownX, mMotionDownY);
		handleMoveEvent(mMotionDownX, mMotionDownY);
	}

	/**
	 * Fires once per post. It scrolls the chosen scroller, resets the state to OUTSIDE and sends
	 * onExitScrollArea. The next move still inside the narrow band starts another scroll 800 ms
	 * later, which repeats while the finger stays at the edge.
	 */
	class ScrollRunnable implements Runnable {

		private int mDirection;

		private DragScroller dragScroll;

		ScrollRunnable() {
		}

		@Override
		public void run() {
			if (dragScroll != null) {
				if (mDirection == SCROLL_LEFT) {
					dragScroll.scrollLeft();
				} else {
					dragScroll.scrollRight();
				}
				mScrollState = SCROLL_OUTSIDE_ZONE;
				dragScroll.onExitScrollArea();
			}
		}

		void setDirection(int direction) {
			mDirection = direction;
		}

		void setDragScroller(DragScroller scroller) {
			dragScroll = scroller;
		}
	}

	/**
	 * onDragStart is sent by onDragStart and by the batch startDrag. onDragEnd is sent by endDrag
	 * when cleanup is not deferred, or else by onDeferredEndDrag.
	 */
	interface DragListener {
		void onDragEnd();

		void onDragStart(DragSource source, Object info, int dragAction);
	}
}
