/*
 * Lays out a horizontal dock of shortcut and folder icons and acts as both a drag source and a
 * drop target for them. While the dock holds fewer than MAX_NUM_HOTSEATS children, a drag over it
 * slides the children apart to open a gap (startAnimation), and a drop inserts the item at that
 * gap. When the dock is full, the item under the finger is highlighted, and a drop adds the item
 * to the folder there or swaps it with the item there (changeViewIntentInPos). mWillPos and
 * mWillChildCount hold the pending target slot between drag callbacks, and clear() or clearAllPos
 * resets them. After any change, checkChildPos renumbers cellX, and positions are written both to
 * the database and to the static sScreenData list; startDrag removes the dragged view and holds it
 * in mDragView until onDrop, onDropCompleted or restoreDragInfo puts it back.
 */
package com.tallalix.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tallalix.freemelite.R;
import com.tallalix.home.weatherIcon.SnowIconDrawInfo;
import com.tallalix.home.weatherIcon.WeatherIcon;
import com.tallalix.home.weatherIcon.WeatherIconController;
import com.tallalix.home.weatherIcon.WeatherIconDrawInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class DockBar extends BaseDockBar implements DragSource,
DropTarget {
	private static final String TAG = "DockBar";
	private static final boolean DEBUG_NORMAL = false;
	static final boolean DEBUG_UNREAD = false;
	private static final boolean DEBUG_DRAG = false;
	private static final boolean DEBUG_SIZE = false;

	/**
	 * Set through setDragController; startDrag dereferences it, so it must be set before any drag
	 * starts from the dock.
	 */
	private DragController mDragController;

	/**
	 * Drawn behind the parent only in the small state set by changeStateToSmall;
	 * changeStateToNormal removes it again.
	 */
	private Drawable mBackground;
	private float mSpringLoadedTranslationY;
	/**
	 * Scale the dock reaches in the small state, stored as a fraction; changeStateToNormal and
	 * changeStateToSmall animate between it and 1.
	 */
	private float mSpringLoadedShrinkFactor;

	/**
	 * Scratch rectangle reused by getPosInDock for every hit test, so drag events do not allocate.
	 */
	private Rect mTmpRect = new Rect();
	/**
	 * Child that startDrag took out of the dock; held here, still carrying its ItemInfo tag, until
	 * a drop, drop completion or restore re-adds it; clear() sets it back to null.
	 */
	private View mDragView;

	/**
	 * Set only by the swap branch of changeViewIntentInPos when the drag came from the workspace
	 * or a folder; read through getChangeViewFlag, getSwitchInfo and getSwitchPostion.
	 * clearChangeViewFlag resets the flag but leaves the other two values in place.
	 */
	private boolean mChangeView = false;
	private ItemInfo mSwitchItemInfo = null;
	private int[] mSwitchPositon;
	private WeatherIconController mWeatherIconController = null;

	/**
	 * Folder icon that got drag-enter feedback on a full dock; cleanupAddToFolder sends it a drag
	 * exit and forgets it.
	 */
	private FolderIcon mDragOverFolderIcon = null;

	/**
	 * Ring animators added by showFolderAccept and removed by hideFolderAccept; dispatchDraw
	 * paints them while the list is non-empty.
	 */
	protected ArrayList<BaseFolderIcon.FolderRingAnimator> mFolderOuterRings = new ArrayList<BaseFolderIcon.FolderRingAnimator>();
	/**
	 * Filled as a side effect of cellToPoint and read right afterwards by drawFolderAnimation to
	 * centre a ring on its cell.
	 */
	protected int mCellWidth;
	protected int mCellHeight;
	protected int[] mTempLocation = new int[2];

	/**
	 * Static, so every DockBar shares one list; the code keeps its order matching the child order
	 * by inserting at the child index.
	 */
	public static WorkspaceScreenData sScreenData = new WorkspaceScreenData();

	public DockBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		mWeatherIconController = WeatherIconController.getInstance();
		mBackground = context.getResources().getDrawable(R.drawable.miniworkspace_bg);

		mSpringLoadedTranslationY = getResources().getDimension(R.dimen.dockbar_spring_translateY);
		// The resource holds a whole percentage, so a value of 80 gives a shrink factor of 0.8.
		mSpringLoadedShrinkFactor = getResources().getInteger(R.integer.config_workspaceSpringLoadShrinkPercentage) / 100.0f;
	}

	/**
	 * Does nothing in save-power mode; otherwise each child that implements IShakeInterface starts
	 * or adjusts its hint animation.
	 */
	public void beginShakeAnimations() {
		if (!TallalixConfig.isSavePowerMode()) {
			int children = getChildCount();
			for (int i = 0; i < children; i++) {
				View child = getChildAt(i);
				if (child instanceof IShakeInterface) {
					IShakeInterface shakeView = (IShakeInterface) child;
					shakeView.beginOrAdjustHintAnimations();
				}
			}
		}
	}

	/**
	 * Drops the pending slot, then either slides the children back to even spacing (dock not full)
	 * or clears the highlight that a full dock shows.
	 */
	public void cancelDragFromDockbar() {
		clearChangeViewFlag();
		int childCount = getChildCount();
		clearAllPos();
		if (childCount < MAX_NUM_HOTSEATS) {
			startAnimation(-1);
		} else {
			onDragOverOneItem(-1);
		}
	}

	/**
	 * Only cellX is used. Free width is width minus padding on both sides (left padding taken
	 * twice) minus every child's measured width, split into childrenCount + 1 equal gaps. Child j
	 * starts after j + 1 gaps and the widths of the children before it: width 500, padding 10 and
	 * four 100-px children leave 80, a gap of 16, so child 2 starts at 10 + 48 + 200 = 258. If
	 * cellX matches no shown, non-moving child, result and the cell size fields stay as they were.
	 */
	void cellToPoint(int cellX, int cellY, int[] result) {
		int startX = getPaddingLeft();
		int startY = getPaddingTop();

		int childrenCount = this.getChildCount();
		int width = getWidth();
		int height = getHeight();

		int totalWidth = width - startX * 2;
		for (int i = 0; i < childrenCount; i++) {
			View view = getChildAt(i);
			totalWidth -= view.getMeasuredWidth();
		}

		int intervalKO = totalWidth / (childrenCount + 1);
		int widthOffsetKO = 0;
		for (int j = 0; j < childrenCount; j++) {
			View view = getChildAt(j);
			// The offset grows before the visibility check, so a skipped child still reserves its
			// width for the children after it.
			if (j > 0) {
				View beforeView = getChildAt(j - 1);
				widthOffsetKO += beforeView.getMeasuredWidth();
			}

			final CallBacks callBacks = (CallBacks) view;
			if (view.getVisibility() == View.GONE || callBacks.isMoving()) {
				continue;// Just in case.
			}
			int y = startY + (height - view.getMeasuredHeight()) / 2;
			int left = startX + intervalKO * (j + 1) + widthOffsetKO;

			if (cellX == j) {
				mCellWidth = getChildAt(j).getMeasuredWidth();
				mCellHeight = view.getMeasuredHeight();
				result[0] = left;
				result[1] = y;
				return;
			}
		}
	}

	/**
	 * Handles a drop on a full dock. It returns false for a null drag item, an empty slot or a
	 * dragged folder, and true once the item has gone into a folder or swapped places with the
	 * target.
	 */
	private boolean changeViewIntentInPos(DragSource source,
			Object dragInfo, int pos) {

		if (dragInfo == null) {
			return false;
		}
		View targetView = getChildAt(pos);
		if (targetView == null) {
			return false;
		}
		ItemInfo oldTag = (ItemInfo)targetView.getTag();
		ItemInfo newTag = (ItemInfo)dragInfo;

		if (newTag instanceof FolderInfo) {
			return false;
		}

		// Target is a folder: the dragged item is assumed to be a ShortcutInfo, is taken out of
		// its workspace screen list when it came from the workspace, and is added to the folder
		// after the folder is notified of the drop.
		if (oldTag instanceof FolderInfo) {
			ShortcutInfo sInfo = (ShortcutInfo)newTag;
			//remove ShortcutInfo from it's screen
			if(source instanceof Workspace){
				for(WorkspaceScreenData data : LauncherModel.sWorkspaceScreens){
					if (data.getScreenId() == sInfo.screenId) {
						data.removeItem(sInfo);
					}
				}
			}

			FolderIcon oldFolderIcon = (FolderIcon)targetView;
			Folder oldFolder = oldFolderIcon.mFolder;
			oldFolder.notifyDrop();

			FolderInfo fInfo = (FolderInfo)oldTag;
			fInfo.add(sInfo);
		} else {
			// The window location is read before removeView, while the view is still attached, and
			// kept for getSwitchPostion.
			int[] switchPosition = new int[2];
			targetView.getLocationInWindow(switchPosition);
			mSwitchPositon = switchPosition;
			removeView(targetView);

			//remove new data from it's screen
			if(source instanceof Workspace){
				for(WorkspaceScreenData data : LauncherModel.sWorkspaceScreens){
					if (data.getScreenId() == newTag.screenId) {
						data.removeItem(newTag);
					}
				}
			}
			//switch old view's data
			switchItemInfoData(newTag, oldTag, true);
			//remove old data from dock.
			if (newTag instanceof ShortcutInfo) {
				sScreenData.removeItem(oldTag);
			}
			//add new view to dockbar and database.
			addViewInPos(newTag, pos);

			// Only these sources raise the flag that asks for the displaced item to be placed back
			// where the dragged one came from.
			if (source instanceof Workspace || source instanceof Folder) {
				mChangeView = true;
				mSwitchItemInfo = oldTag;
			}
		}
		return true;
	}

	/**
	 * Labels are shown only while the workspace is in its normal state and hidden in every other
	 * state.
	 */
	private void checkTextVisible() {
		if(mLauncher.getWorkspace().isNormal()){
			onTextVisible(true);
		}else{
			onTextVisible(false);
		}
	}

	/**
	 * Safe to call repeatedly: after the first call the field is null and nothing more happens.
	 */
	private void cleanupAddToFolder() {
		if (mDragOverFolderIcon != null) {
			mDragOverFolderIcon.onDragExit(null);
			mDragOverFolderIcon = null;
		}
	}

	private void clear() {
		clearAllPos();
		clearDragView();
	}

	private void clearAllPos() {
		mWillPos = -1;
		mWillChildCount = -1;
	}

	private void clearDragView() {
		mDragView = null;
	}

	/**
	 * Only dragX is read. With room left it returns an insertion index: the first visible child
	 * whose centre lies right of dragX, or childCount past the end. With centres at 50, 150 and
	 * 250, dragX 160 gives 2 and dragX 300 gives 3. A full dock instead returns the child whose
	 * right edge first exceeds dragX, falling back to the last index.
	 */
	private int getPosInDock(int dragX, int dragY, int xOffset, int yOffset) {
		int targetPos = -1;
		int childrenCount = this.getChildCount();

		if (childrenCount < MAX_NUM_HOTSEATS) {
			for (int j = 0; j < childrenCount; j++) {
				View view = getChildAt(j);
				if (view.getVisibility() == View.VISIBLE) {
					mTmpRect.setEmpty();
					view.getHitRect(mTmpRect);
					if (dragX < mTmpRect.centerX()) {
						targetPos = j;
						break;
					}
				}
			}
			// not found, the dragX is behind the last view
			if (targetPos < 0) {
				targetPos = childrenCount;
			}
		} else {
			for (int j = 0; j < childrenCount; j++) {
				View view = getChildAt(j);
				if (view.getVisibility() == View.VISIBLE) {
					mTmpRect.setEmpty();
					view.getHitRect(mTmpRect);
					if (dragX < mTmpRect.right) {
						targetPos = j;
						break;
					}
				}
			}
			// not found, the dragX should be in the last view
			if (targetPos < 0) {
				targetPos = childrenCount - 1;
			}
		}
		return targetPos;
	}

	/**
	 * Highlights the child at posInDock, except that folder icons keep no background; every other
	 * child is cleared. Passing -1 clears all.
	 */
	private void onDragOverOneItem(int posInDock) {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (posInDock == i) {
				if (view instanceof BaseFolderIcon) {
					view.setBackground(null);
				} else {
					view.setBackgroundResource(R.drawable.dock_item_bg);
				}
			} else {
				view.setBackground(null);
			}
		}
	}

	/**
	 * Removes the dragged item from each workspace screen list whose id equals the item's
	 * screenId.
	 */
	private void removeDataFromWorkspace(final DropTarget.DragObject dragObject) {
	  	if(dragObject == null){
	  		return;
	  	}
	  	ItemInfo dragInfo = (ItemInfo)dragObject.dragInfo;

		for(WorkspaceScreenData data : LauncherModel.sWorkspaceScreens){
			if (data.getScreenId() == dragInfo.screenId) {
				data.removeItem(dragInfo);
			}
		}
	}

	/**
	 * With pos -1 the current children are spread evenly; otherwise the slots are sized for
	 * mWillChildCount items and slot pos is left empty. Each child gets a horizontal delta through
	 * CallBacks.startMove. mIsAnimating stays set until computeScroll sees that no child is still
	 * moving.
	 */
	private void startAnimation(int pos) {
		if (getVisibility() != View.VISIBLE) {
			return;
		}
		int childCount = getChildCount();
		if (childCount <= 0) {
			return;
		}

		int width = getWidth();

		mIsAnimating = true;

		if (-1 == pos) {// restore
			// For width 480, no padding, icon size 96 and 4 children: interval = (480 - 384) / 10
			// = 9 and unitWidth = (480 - 18) / 4 = 115. Child i is centred at 9 + 115 * i + 57,
			// and the delta moves its centre there.
			int interval = (width - getPaddingLeft() * 2 - Utilities
					.getIconSize(getContext()) * childCount)
					/ ((childCount + 1) * 2);

			int unitWidth = childCount != 0 ? ((width - interval * 2) / childCount) : 0;
			int totalOffset = 0;
			for (int i = 0; i < childCount; i++) {
				if (i > 0) {
					totalOffset += unitWidth;
				}
				View child = getChildAt(i);
				int scrollX = interval + (i + 1) * 0 + totalOffset;
				final int childOffset = child.getWidth() / 2;
				int delta = scrollX + unitWidth / 2 - child.getLeft() - childOffset;
				// A child whose left edge already equals scrollX gets no move.
				if (child.getLeft() != scrollX && child instanceof CallBacks) {
					((CallBacks) child).startMove(delta, 0, true);
				}
			}
		} else {// strike the target cell.
			// After clearAllPos the count is -1, so no child moves in this branch.
			if (mWillChildCount > 0) {
				int interval = (width - getPaddingLeft() * 2 - mWillChildCount
						* Utilities.getIconSize(getContext()))
						/ ((mWillChildCount + 1) * 2);

				int unitWidth = mWillChildCount != 0 ? ((width - interval * 2) / mWillChildCount)
						: 0;

				// Every pass compares against the same unitWidth, so with at least one child
				// targetWidth ends equal to unitWidth and the gap is exactly one slot.
				int targetWidth = 0;
				for (int i = 0; i < childCount; i++) {
					if (unitWidth > targetWidth) {
						targetWidth = unitWidth;
					}
				}

				int totalOffset = 0;
				for (int i = 0; i < childCount; i++) {
					View child = getChildAt(i);
					if (child.getVisibility() != View.VISIBLE) {
						continue;
					}

					// Children before pos keep slot i. From pos onward the extra targetWidth
					// pushes each child one slot right: with pos 1, child 1 lands at slot 2 and
					// slot 1 stays empty. Invisible children are skipped and add no offset.
					if (i < pos) {
						if (i > 0) {
							totalOffset += unitWidth;
						}
						int scrollX = interval + (i + 1) * 0 + totalOffset;
						{
							final int childOffset = child.getWidth() / 2;
							int delta = scrollX + unitWidth / 2
									- child.getLeft() - childOffset;
							if (child instanceof CallBacks)
								((CallBacks) child).startMove(delta, 0, true);
						}
					} else {
						// leave a gap for the dragged item at the target cell
						if (i == pos) {
							totalOffset += targetWidth;
						}
						if (i > 0) {
							totalOffset += unitWidth;
						}
						int scrollX = interval + (i + 1) * 0 + totalOffset;
						{
							final int childOffset = child.getWidth() / 2;
							int delta = scrollX + unitWidth / 2
									- child.getLeft() - childOffset;
							if (child instanceof CallBacks)
								((CallBacks) child).startMove(delta, 0, true);
						}
					}
				}
			}
		}
		postInvalidate();
	}

	/**
	 * Always copies the placement of itemInfo1 into itemInfo2; with code true it first gives
	 * itemInfo1 the old placement of itemInfo2, which makes it a swap. Afterwards the shortcuts
	 * inside either folder take their folder's screenId.
	 */
	private void switchItemInfoData(ItemInfo itemInfo1, ItemInfo itemInfo2,
			boolean code) {
		long t_container = itemInfo1.container;
		int t_screenId = itemInfo1.screenId;
		int t_cellX = itemInfo1.cellX;
		int t_cellY = itemInfo1.cellY;
		int t_spanX = itemInfo1.spanX;
		int t_spanY = itemInfo1.spanY;

		if (code) {
			itemInfo1.container = itemInfo2.container;
			itemInfo1.screenId = itemInfo2.screenId;
			itemInfo1.cellX = itemInfo2.cellX;
			itemInfo1.cellY = itemInfo2.cellY;
			itemInfo1.spanX = itemInfo2.spanX;
			itemInfo1.spanY = itemInfo2.spanY;
		}
		itemInfo2.container = t_container;
		itemInfo2.screenId = t_screenId;
		itemInfo2.cellX = t_cellX;
		itemInfo2.cellY = t_cellY;
		itemInfo2.spanX = t_spanX;
		itemInfo2.spanY = t_spanY;
		if (itemInfo1 instanceof FolderInfo) {
			FolderInfo fInfo = (FolderInfo)itemInfo1;
			ArrayList<ShortcutInfo> sInfos = fInfo.contents;
			for (ShortcutInfo shortcut : sInfos) {
				shortcut.screenId = itemInfo1.screenId;
			}
		}
		if (itemInfo2 instanceof FolderInfo) {
			FolderInfo fInfo = (FolderInfo)itemInfo2;
			ArrayList<ShortcutInfo> sInfos = fInfo.contents;
			for (ShortcutInfo shortcut : sInfos) {
				shortcut.screenId = itemInfo2.screenId;
			}
		}
	}

	/**
	 * Only the children from position to the end moved, so only their cellX and rows are
	 * rewritten, as hotseat items at row 0. The item then goes into sScreenData at the same index.
	 */
	private void updateDatabasesWhenInsertOneItem(ItemInfo info, int position) {
		final int childCount = getChildCount();
		for (int i = position; i < childCount; i++) {
			final View child = getChildAt(i);
			final ItemInfo itemInfo = (ItemInfo)child.getTag();
			itemInfo.cellX = i;
			LauncherModel.addOrMoveItemInDatabase(mLauncher, itemInfo,
					LauncherSettings.Favorites.CONTAINER_HOTSEAT,
					999, i, 0);
		}
		if (!sScreenData.containsItem(info)) {
			// An index past the end of the list is turned into an append; an index equal to the
			// size also ends up at the end.
			if (position > sScreenData.getItemSize()) {
				sScreenData.addItem(info);
			} else {
				sScreenData.addItem(position, info);
			}
		}
		if (info instanceof FolderInfo) {
			FolderInfo folderInfo = (FolderInfo) info;
			updateFolderChildToDataBase(folderInfo);
			// A folder reaches this line after the containment check above, so it is added only
			// if still absent.
			if (!sScreenData.containsItem(folderInfo)) {
				sScreenData.addItem(folderInfo);
			}
		}
	}

	@Override
	public boolean acceptDrop(DropTarget.DragObject dragObject) {
		if (mLauncher.isInBatchMode()) {
			return false;
		}
		final int childCount = getChildCount();
		if (childCount < MAX_NUM_HOTSEATS) {
			return true;
		}
		int posInDock = getPosInDock(dragObject.x, dragObject.y,
				dragObject.xOffset, dragObject.yOffset);
		final View view = getChildAt(posInDock);
		if (view != null) {
			if(dragObject.dragInfo instanceof FolderInfo){
				return false;
			}else if (view instanceof FolderIcon) {
				if (!((FolderIcon) view).acceptDrop(dragObject.dragInfo)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);

		// Registration is posted, so it runs after this add has finished.
		if(child instanceof WeatherIcon) {
			final WeatherIcon weatherIcon = (WeatherIcon)child;
			// Registration is deferred to the next message loop pass.
			post(new Runnable() {
				@Override
				public void run() {
					mWeatherIconController.registerIconForDockbar(weatherIcon);
				}
			});
		}
	}

	/**
	 * Builds the child view from the item type and inserts it. The application and shortcut types
	 * and the numeric types 2001 and 3000 all use the dock shortcut layout, with the width set to
	 * the icon size; folders get a folder icon, and any other type throws. Returns false only for
	 * a null item.
	 */
	public boolean addViewInPos(Object rawItemInfo, int pos) {
		if (rawItemInfo == null) {
			return false;
		}

		ItemInfo itemInfo = (ItemInfo)rawItemInfo;

		View view = null;
		switch (itemInfo.itemType) {
		case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION:
		case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT:
		case 2001:
		case 3000:
			view = mLauncher.createShortcut(R.layout.application_dockbar, this,
					(ShortcutInfo) itemInfo);
			ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.width = Utilities.getIconSize(getContext());
            view.setLayoutParams(lp);
			break;
		case LauncherSettings.Favorites.ITEM_TYPE_FOLDER:
			view = mLauncher.createFolderIcon((FolderInfo) itemInfo,this);
			break;
		default:
			throw new IllegalStateException("Unknown item type: "+ itemInfo.itemType);
		}
		view.setOnLongClickListener(mLauncher);

		// pos is clamped to the range 0..childrenCount: with 3 children a pos of 7 becomes 3,
		// which appends, and a negative pos becomes 0.
		final int childrenCount = this.getChildCount();
		if(childrenCount == 0){
			pos = 0;
			itemInfo.cellX = pos;
			addView(view, pos);
		}else if(pos < 0){
			pos = 0;
			itemInfo.cellX = pos;
			addView(view, pos);
		}else if(pos > childrenCount){
			pos = childrenCount;
			itemInfo.cellX = pos;
			addView(view, pos);
		}else{
			itemInfo.cellX = pos;
			addView(view, pos);
		}

		syncAnim(view); // join the shake animation already running in the dock, if any

		// checkChildPos renumbers every child first, so the rows written from pos onward use the
		// final indexes.
		checkChildPos();
		updateDatabasesWhenInsertOneItem(itemInfo, pos);
		return true;
	}

	/**
	 * Over 300 ms the scale rises from the shrink factor to 1; with a factor of 0.8 it is 0.9 at
	 * the halfway point. When the animation starts, the parent loses its background and
	 * translation and the labels are shown.
	 */
	public void changeStateToNormal() {
		ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
		anim.setDuration(300);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				ViewGroup parent = (ViewGroup) getParent();
				parent.setBackgroundDrawable(null);
				parent.setTranslationY(0f);
				onTextVisible(true);
			}
		});
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float progress = (Float) animation.getAnimatedValue();
				float scale = mSpringLoadedShrinkFactor + (1f - mSpringLoadedShrinkFactor) * progress;
				setScaleX(scale);
				setScaleY(scale);
			}
		});
		anim.start();
	}

	/**
	 * Reverse of changeStateToNormal: the scale falls from 1 to the factor, (0.8 - 1) * 0.5 + 1 =
	 * 0.9 at the halfway point. The parent gets the background and translation and labels are
	 * hidden when the animation starts.
	 */
	public void changeStateToSmall() {
		ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
		anim.setDuration(300);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				ViewGroup parent = (ViewGroup) getParent();
				parent.setBackgroundDrawable(mBackground);
				parent.setTranslationY(mSpringLoadedTranslationY);
				onTextVisible(false);
			}
		});
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float progress = (Float) animation.getAnimatedValue();
				float scale = (mSpringLoadedShrinkFactor - 1f) * progress + 1f;
				setScaleX(scale);
				setScaleY(scale);
			}
		});
		anim.start();
	}

	/**
	 * Makes each child's cellX equal its index. Each weather icon gets a copy of its draw info
	 * carrying the new cellX and -1 as cellY, which is handed to the controller; a snow draw info
	 * is copied as SnowIconDrawInfo so it keeps its subclass.
	 */
	public void checkChildPos() {
		final int count = getChildCount();
		WeatherIconController controller = WeatherIconController.getInstance();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			ItemInfo itemInfo = (ItemInfo) child.getTag();
			itemInfo.cellX = i;
			if (child instanceof WeatherIcon) {
				WeatherIcon weatherIcon = (WeatherIcon) child;
				WeatherIconDrawInfo drawInfo = weatherIcon.getDrawInfo();
				if (drawInfo != null) {
					if (drawInfo instanceof SnowIconDrawInfo) {
						SnowIconDrawInfo snowInfo = new SnowIconDrawInfo(drawInfo);
						snowInfo.setCellXY(itemInfo.cellX, -1);
						controller.updateIcon(weatherIcon, snowInfo);
					} else {
						WeatherIconDrawInfo newInfo = new WeatherIconDrawInfo(drawInfo);
						newInfo.setCellXY(itemInfo.cellX, -1);
						controller.updateIcon(weatherIcon, newInfo);
					}
				}
			}
		}
	}

	public void clearChangeViewFlag() {
		mChangeView = false;
	}

	/**
	 * Casts every child to CallBacks. Once none is moving, the animation phase ends and
	 * requestLayout lets onLayoutChildren place the children in their final slots.
	 */
	@Override
	public void computeScroll() {
		if (mIsAnimating) {
			boolean more = false;
			final int count = getChildCount();
			for (int i = 0; i < count; i++) {
				final CallBacks callBacks = (CallBacks) getChildAt(i);
				if (callBacks != null && callBacks.isMoving()) {
					more = true;
				}
			}
			if (!more) {
				mIsAnimating = false;
				requestLayout();
			}
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// Rings are painted before super, so they appear beneath the icons.
		if (mFolderOuterRings.size() > 0) {
			drawFolderAnimation(canvas);
		}
		super.dispatchDraw(canvas);
	}

	/**
	 * For each ring, cellToPoint gives the top-left of the folder's cell and sets mCellWidth. The
	 * ring is centred across the cell and vertically on the folder preview, at half the preview
	 * size below the preview's top padding.
	 */
	public void drawFolderAnimation(Canvas canvas) {
		Utilities.getIconSize(getContext());

		for (BaseFolderIcon.FolderRingAnimator fra : mFolderOuterRings) {
			Drawable d = fra.getSharedInnerRingDrawable();
			cellToPoint(fra.mCellX, fra.mCellY, mTempLocation);

			int width = (int) fra.getOuterRingSize();
			int height = (int) fra.getOuterRingSize();

			int centerX = mTempLocation[0] + mCellWidth / 2;
			int centerY = mTempLocation[1] + BaseFolderIcon.FolderRingAnimator.sPreviewSize / 2 + BaseFolderIcon.FolderRingAnimator.sPreviewTopPaddingInDockbar;

			canvas.save();
			canvas.translate(centerX - width / 2, centerY - height / 2);
			d.setBounds(0, 0, width, height);
			d.draw(canvas);

			canvas.restore();
		}
	}

	/**
	 * Dims every child: BubbleTextView through its dark effect, others at half alpha.
	 * exitBatchMode undoes both.
	 */
	public void enterBatchMode() {
		final int count = this.getChildCount();
		for(int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if(child != null){
				if (child instanceof BubbleTextView) {
					((BubbleTextView)child).setDarkEffect();
				}else {
					child.setAlpha(0.5f);
				}
			}
		}
	}

	public Rect estimateDropLocation(DragSource source, int x, int y,
			int xOffset, int yOffset, DragView dragView, Object dragInfo,
			Rect recycle) {
		return null;
	}

	public void exitBatchMode() {
        final int count = this.getChildCount();
		for(int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if(child != null){
				if (child instanceof BubbleTextView) {
					((BubbleTextView)child).clearDarkEffect();
				}else {
					child.setAlpha(1f);
				}
			}

		}

	}

	public boolean getChangeViewFlag() {
		return mChangeView;
	}

	public View getDragView() {
		return mDragView;
	}

	@Override
	public DropTarget getDropTargetDelegate(DragObject dragObject) {
		return null;
	}


	/**
	 * Reports a full-width band along the bottom of the drag layer. Its height is the dock height
	 * divided by scaleX, so a 120-px dock at scale 0.8 claims 150 px.
	 */
	@Override
	public void getHitRect(Rect outRect) {
		super.getHitRect(outRect);

		int height = getHeight();
		outRect.left = 0;
		outRect.top = (int) (mLauncher.getDragLayer().getHeight() - (height / getScaleX()));
		outRect.bottom = mLauncher.getDragLayer().getHeight();
		outRect.right = mLauncher.getDragLayer().getWidth();
	}

	/**
	 * Always reports the origin (0, 0); a null argument gets a local array that the caller never
	 * sees.
	 */
	@Override
	public void getLocationInDragLayer(int[] loc) {
		int[] coordinates = (loc != null) ? loc : new int[2];
		coordinates[0] = 0;
		coordinates[1] = 0;
	}

	public ItemInfo getSwitchInfo() {
		return mSwitchItemInfo;
	}
	public int[] getSwitchPostion() {
		return mSwitchPositon;
	}


	/**
	 * Invalidates so the removed ring disappears on the next draw.
	 */
	public void hideFolderAccept(BaseFolderIcon.FolderRingAnimator fra) {
		if (mFolderOuterRings.contains(fra)) {
			mFolderOuterRings.remove(fra);
		}
		invalidate();
	}

	/**
	 * Refused while a folder is open; otherwise only shortcuts, folders and application entries
	 * are accepted.
	 */
	@Override
	public boolean isDropEnabled(DragObject dragObject) {
		if(mLauncher.getWorkspace().isFolderShowing()){
			return false;
		}
		if(dragObject.dragInfo instanceof ShortcutInfo){
			return true;
		}else if(dragObject.dragInfo instanceof FolderInfo){
			return true;
		}else if(dragObject.dragInfo instanceof ApplicationInfo){
			return true;
		}
		return false;
	}

	/**
	 * An emptied source folder's icon is taken away first. With room, a gap is opened for
	 * childCount + 1 items, unless a slide is still running, in which case onDragOver opens it
	 * later.
	 */
	@Override
	public void onDragEnter(DragObject dragObject) {
		if (mLauncher.isInBatchMode()) {
			return;
		}
		removeFolderIcon(dragObject);
		clearChangeViewFlag();
		final int childCount = this.getChildCount();
		if (childCount < MAX_NUM_HOTSEATS) {
			mWillChildCount = childCount + 1;
			int posInDock = getPosInDock(dragObject.x, dragObject.y,
					dragObject.xOffset, dragObject.yOffset);
			if (mWillPos != posInDock && !mIsAnimating) {
				startAnimation(posInDock);
				mWillPos = posInDock;
			}
		}

		mDragOverFolderIcon = null;
		checkTextVisible();
	}

	@Override
	public void onDragExit(DragObject dragObject) {
		if (mLauncher.isInBatchMode()) {
			return;
		}
		cleanupAddToFolder();
		// A completed drag keeps the slot state for the drop path; otherwise the slot is reset and
		// the dock restores its spacing or clears the highlight.
		if (dragObject.dragComplete) {
			Log.i(TAG, "onDragExit return, dragObject.dragComplete = "+ dragObject.dragComplete);
			return;
		} else {
			clearChangeViewFlag();
			clearAllPos();
			if (getChildCount() < MAX_NUM_HOTSEATS) {
				startAnimation(-1);
			} else {
				onDragOverOneItem(-1);
			}
		}
	}

	/**
	 * With room, the gap follows the finger whenever the slot changes and no slide is running. On
	 * a full dock the slot under the finger is re-examined only when it changes.
	 */
	@Override
	public void onDragOver(DragObject dragObject) {
		if (mLauncher.isInBatchMode()) {
			return;
		}
		int posInDock = getPosInDock(dragObject.x, dragObject.y,
				dragObject.xOffset, dragObject.yOffset);
		final int childCount = this.getChildCount();
		if (childCount < MAX_NUM_HOTSEATS) {
			if (mWillPos != posInDock && !mIsAnimating) {
				startAnimation(posInDock);
				mWillPos = posInDock;
			}
		} else {
			if (mWillPos != posInDock) {
				View view = getChildAt(posInDock);
				cleanupAddToFolder();
				// addInFolder ends false only for a non-folder target, or for a folder that
				// accepts a non-folder item. Only then is the slot highlighted and the folder sent
				// a drag enter. mWillPos is updated either way.
				boolean addInFolder = view instanceof FolderIcon;
				if (addInFolder) {
					mDragOverFolderIcon = (FolderIcon) view;
					if (((FolderIcon) view).acceptDrop(dragObject.dragInfo)) {
						addInFolder = false;
					}
				}
				addInFolder = (dragObject.dragInfo instanceof FolderInfo) ? true
						: addInFolder;
				if (!addInFolder) {
					onDragOverOneItem(posInDock);
					if (mDragOverFolderIcon != null) {
						mDragOverFolderIcon.onDragEnter(dragObject.dragInfo);
					}
				}
				mWillPos = posInDock;
			}
		}
	}

	@Override
	public void onDrop(DragObject dragObject) {
		// With room, the item goes into the gap under the finger. A drop of the dock's own dragged
		// view re-adds that view hidden and animates the floating drag view onto its layout rect.
		// Other sources go through addViewInPos at mWillPos, which the block above has just set to
		// the same slot.
		if(getChildCount() < MAX_NUM_HOTSEATS){
			int posInDock = getPosInDock(dragObject.x, dragObject.y,
					dragObject.xOffset, dragObject.yOffset);
			if (mWillPos != posInDock) {
				startAnimation(posInDock);
				mWillPos = posInDock;
			}

			if(dragObject.dragSource == this && mDragView != null){
				ItemInfo itemInfo = (ItemInfo) dragObject.dragInfo;
				sScreenData.removeItem(itemInfo);
				mDragView.setVisibility(View.INVISIBLE);
				addView(mDragView, posInDock);
				Rect r = getLayOutRect(posInDock);
				// Set to true so that cleanup of the floating drag view waits for the animation
				// into place to finish.
				dragObject.deferDragViewCleanupPostAnimation = true;
				mLauncher.getDragLayer().animateViewIntoPosition(
						dragObject.dragView, mDragView,
						r, -1, null, this);
				syncAnim(mDragView);// join the shake animation already running in the dock, if any
				checkChildPos();
				// sScreenData loses the item before the re-add, and all rows are rewritten before
				// the item is put back at its new index, so the list order follows the children.
				updateDataBaseForDockBar();
				if (posInDock > sScreenData.getItemSize()) {
					sScreenData.addItem(itemInfo);
				} else {
					sScreenData.addItem(posInDock, itemInfo);
				}
			}else{
				removeDataFromWorkspace(dragObject);
				addViewInPos(dragObject.dragInfo, mWillPos);
				dragObject.deferDragViewCleanupPostAnimation = false;
			}
		}else{
			onDragOverOneItem(-1);
			int posInDock = getPosInDock(dragObject.x, dragObject.y,
					dragObject.xOffset, dragObject.yOffset);
			if (mWillPos != posInDock && !mIsAnimating) {
				startAnimation(posInDock);
				mWillPos = posInDock;
			}
			if(dragObject.dragSource != this){
				changeViewIntentInPos(dragObject.dragSource, dragObject.dragInfo,
						mWillPos);
			}
			dragObject.deferDragViewCleanupPostAnimation = false;
		}
		// Resets the pending slot and mDragView, so anything that checks mDragView afterwards
		// finds null.
		clear();
		requestLayout();

		checkTextVisible();
	}

	/**
	 * The dock as drag source. Without a fling, a still-held dragged view gets a gap at its stored
	 * cellX and is re-added there when that index is within 0..childCount. A fling onto another
	 * target removes the item from sScreenData, and rewrites the dock rows unless the item is a
	 * folder.
	 */
	@Override
	public void onDropCompleted(View target, DragObject dragObject,
			boolean success, boolean isFlingAccept) {

		if(!isFlingAccept){
			if(mDragView != null){
				mWillChildCount = getChildCount() + 1;
				mLauncher.getWorkspace().sendCommandToCurrScreen(18, null);
				ItemInfo itemInfo = (ItemInfo)mDragView.getTag();
				final int pos = itemInfo.cellX;
				startAnimation(pos);
				if (pos > -1 && pos <= getChildCount()) {
					addView(mDragView, pos);
					mDragView.setVisibility(View.VISIBLE);
				}
				dragObject.deferDragViewCleanupPostAnimation = false;
			}
		}else{
			if(target != this){
				sScreenData.removeItem((ItemInfo)dragObject.dragInfo);
				if(!(dragObject.dragInfo instanceof FolderInfo)){
					updateDataBaseForDockBar();
					requestLayout();
				}
			}
		}

		checkChildPos();
		clear();
	}

	@Override
	public void onFlingToDelete(DragObject dragObject, int x, int y,
			PointF vec) {
	}

	@Override
	public void onFlingToDeleteCompleted() {
	}

	/**
	 * Splits the width minus twice the left padding into equal slots, one per child, and forces
	 * each child to that width. With width 500, padding 10 and 4 children, slots are 120 px wide
	 * starting at 10, 130, 250 and 370. Children are centred vertically.
	 */
	@Override
	protected void onLayoutChildren() {
		int childrenCount = this.getChildCount();
		int width = getWidth();
		int height = getHeight();
		int startX = getPaddingLeft();
		int startY = getPaddingTop();

		int totalWidth = width - startX * 2;
		for (int i = 0; i < childrenCount; i++) {
			View view = getChildAt(i);
			totalWidth -= view.getMeasuredWidth();
		}

		int intervalKO = (childrenCount != 0) ? ((width - startX * 2) / childrenCount) : 0;
		int widthOffsetKO = 0;
		for (int j = 0; j < childrenCount; j++) {
			View view = getChildAt(j);

			ViewGroup.LayoutParams lp = view.getLayoutParams();
			// Re-measured only when the width changes, keeping the measured height.
			if (lp.width != intervalKO) {
				lp.width = intervalKO;
				view.setLayoutParams(lp);
				view.measure(MeasureSpec.makeMeasureSpec(lp.width,
						MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
								view.getMeasuredHeight(), MeasureSpec.EXACTLY));
				view.invalidate();
			}

			if (j > 0) {
				widthOffsetKO += intervalKO;

			}

			final CallBacks callBacks = (CallBacks) view;
			// A gone or moving child is skipped but still counted in the offset; a moving child is
			// laid out by the requestLayout that computeScroll issues once all moves end.
			if (view.getVisibility() == View.GONE || callBacks.isMoving()) {
				continue;// Just in case.
			}

			int y = startY
					+ (height - view.getMeasuredHeight()) / 2;
			int left = startX + (j + 1) * 0 + widthOffsetKO;

			view.layout(left, y, left
					+ intervalKO, y
					+ view.getMeasuredHeight());
		}
	}

	/**
	 * Only children that implement IIconTextVisible react; other children are left as they are.
	 */
	public void onTextVisible(boolean visible) {
		final int count = this.getChildCount();
		for(int i = 0; i < count; i++) {
			View child = this.getChildAt(i);
			if(child instanceof IIconTextVisible){
				((IIconTextVisible)child).onTextVisible(visible);
			}
		}
	}

	/**
	 * Clears the highlight and any folder feedback before the drop itself runs.
	 */
	@Override
	public void preOnDrop(DragObject dragObject) {
		if (mLauncher.isInBatchMode()) {
			return;
		}
		onDragOverOneItem(-1);
		cleanupAddToFolder();
	}

	public void recycle() {
		removeAllViews();
	}

	/**
	 * Weather icons are unregistered before the super call, while they can still be reached by
	 * index. Every removal override below follows the same order.
	 */
	@Override
	public void removeAllViews() {
		final int childCount = getChildCount();
		for (int i=0; i<childCount; i++) {
			View child = getChildAt(i);
			if(child != null){
				if (child instanceof WeatherIcon) {
					WeatherIcon weatherIcon = (WeatherIcon)child;
					mWeatherIconController.unregisterIconForDockbar(weatherIcon);
				}
			}
		}
		super.removeAllViews();
	}

	@Override
	public void removeAllViewsInLayout() {
		final int count = getChildCount();
		for (int i=0; i<count; i++) {
			View child = getChildAt(i);
			if(child != null){
				if (child instanceof WeatherIcon) {
					WeatherIcon weatherIcon = (WeatherIcon)child;
					mWeatherIconController.unregisterIconForDockbar(weatherIcon);
				}
			}
		}
		super.removeAllViewsInLayout();
	}

	@Override
	public void removeDragViewApp(Object arg) {

	}

	/**
	 * When a folder is the drag source and has no items left, its icon is taken off temporarily.
	 */
	public void removeFolderIcon(DragObject dragObject) {
		if(dragObject == null){
			return;
		}
		if(dragObject.dragSource == null){
			return;
		}
		if (dragObject.dragSource instanceof Folder) {
			Folder folder = (Folder) dragObject.dragSource;

			if (folder.getItemCount() == 0) {
				folder.tempRemoveFolderIcon();
			}
		}
	}

	/**
	 * Touches only sScreenData; the views and database rows stay as they are.
	 */
	public void removeFolderInfo(FolderInfo info) {
		sScreenData.removeItem(info);
	}

	public void removeItemInfo(ItemInfo info) {
		sScreenData.removeItem(info);
	}

	void removeItems(ArrayList<ApplicationInfo> apps) {
		removeItems(apps, null);
	}

	/**
	 * Collects the package names of the given apps. Matching shortcuts inside folders, apart from
	 * appredFolderInfo, are removed from the folder and the database. Matching standalone
	 * shortcuts are only collected during the scan and removed after it, so the child list does
	 * not change while it is being indexed.
	 */
	void removeItems(ArrayList<ApplicationInfo> apps, FolderInfo appredFolderInfo) {
		if(apps == null){
			return;
		}

		HashSet<String> packageNames = new HashSet<String>();
		final int appCount = apps.size();
		for (int i = 0; i < appCount; i++) {
			packageNames.add(apps.get(i).componentName.getPackageName());
		}

		ArrayList<View> removeViews = new ArrayList<View>();
		for (int j = 0; j < getChildCount(); j++) {
			View view = getChildAt(j);
			ItemInfo rawItemInfo = (ItemInfo) view.getTag();
			if (rawItemInfo instanceof FolderInfo) {
				FolderInfo folderInfo = (FolderInfo) rawItemInfo;
				if (folderInfo == appredFolderInfo) {
					continue;
				}
				ArrayList<ShortcutInfo> appFiltered = new ArrayList<ShortcutInfo>();
				ArrayList<ShortcutInfo> folderApps = folderInfo.contents;
				for (ShortcutInfo info : folderApps) {
					ComponentName componentName = info.intent.getComponent();
					if (componentName != null) {
						Iterator<String> iter = packageNames.iterator();
						while(iter.hasNext()){
							String pName = iter.next();
							String appsPackageName = componentName.getPackageName();
							if (appsPackageName != null
									&& appsPackageName.equals(pName)) {
								appFiltered.add(info);
							}
						}
					}
				}

				for (ShortcutInfo info : appFiltered) { // delete the shortcut in folder
					folderInfo.remove(info);
					LauncherModel.deleteItemFromDatabase(mLauncher, info);

					// When a folder is left with one item, j is stepped back so the same index is
					// scanned again.
					if (folderInfo.contents.size() == 1) {
						j--;
					}
				}
			} else if (rawItemInfo instanceof ShortcutInfo) {
				ComponentName componentName = ((ShortcutInfo) rawItemInfo).intent.getComponent();
				if (componentName != null){
					String appsPackageName = componentName.getPackageName();
					if (appsPackageName != null) {

						Iterator<String> iter = packageNames.iterator();
						while(iter.hasNext()){
							String pName = iter.next();
							// Names come from a set, so a view is added at most once.
							if (pName.equals(appsPackageName)) {
								removeViews.add(view);
							}
						}
					}
				}
			}
		}

		int removeCount = removeViews.size();
		for (int j = 0; j < removeCount; j++) {
			View view = removeViews.get(j);
			ItemInfo info = (ItemInfo) view.getTag();
			removeView(view);
			sScreenData.removeItem(info);
			LauncherModel.deleteItemFromDatabase(mLauncher, info);
		}
		checkChildPos();
	}

	/**
	 * Matches by identity and stops at the first hit. A hit inside a folder removes the shortcut
	 * from that folder and the database only; a standalone hit removes the dock view as well.
	 */
	void removeShortcut(ShortcutInfo shortcutInfo) {
		if(shortcutInfo == null){
			return;
		}

		ArrayList<View> removeViews = new ArrayList<View>();
		int count = getChildCount();
		for (int j = 0; j < count; j++) {
			View view = getChildAt(j);
			ItemInfo rawItemInfo = (ItemInfo) view.getTag();
			if (rawItemInfo instanceof FolderInfo) {
				FolderInfo folderInfo = (FolderInfo) rawItemInfo;
				ArrayList<ShortcutInfo> folderApps = folderInfo.contents;
				if(folderApps.contains(shortcutInfo)){
					folderInfo.remove(shortcutInfo);
					LauncherModel.deleteItemFromDatabase(mLauncher, shortcutInfo);
					break;
				}
			} else if (rawItemInfo instanceof ShortcutInfo) {
				ShortcutInfo info = (ShortcutInfo)rawItemInfo;
				if(info == shortcutInfo){
					removeViews.add(view);
					break;
				}
			}
		}

		int removeCount = removeViews.size();
		for (int j = 0; j < removeCount; j++) {
			View view = removeViews.get(j);
			ItemInfo info = (ItemInfo) view.getTag();

			removeView(view);
			sScreenData.removeItem(info);
			LauncherModel.deleteItemFromDatabase(mLauncher, info);
		}
		checkChildPos();
	}

	@Override
	public void removeView(View child) {
		if (child != null) {
			if (child instanceof WeatherIcon) {
				WeatherIcon weatherIcon = (WeatherIcon)child;
				mWeatherIconController.unregisterIconForDockbar(weatherIcon);
			}
		}

		super.removeView(child);
	}

	/**
	 * Scans from the end for the folder icon tagged with exactly rawItemInfo and removes the
	 * shortcut from that folder's info only; views and database are left alone.
	 */
	public void removeView(FolderInfo rawItemInfo, ItemInfo rawInfo) {
		int childCount = getChildCount();
		for (int i = childCount - 1; i >= 0; i--) {
			View view = getChildAt(i);
			if (view instanceof FolderIcon) {
				if (view.getTag() != rawItemInfo) {
					continue;
				}
				FolderInfo folderInfo = rawItemInfo;
				ShortcutInfo info = (ShortcutInfo) rawInfo;
				folderInfo.remove(info);
				break;
			}
		}
	}

	/**
	 * Uses cellX as the child index, so cellX must be current, as checkChildPos keeps it. Only a
	 * BubbleTextView is removed; the rest of the dock then slides closed and its rows are
	 * rewritten.
	 */
	public void removeView(ItemInfo rawItemInfo) {
		ItemInfo itemInfo = rawItemInfo;
		View view = getChildAt(itemInfo.cellX);
		if(view instanceof BubbleTextView){
			removeViewInLayout(view);
			startAnimation(-1);
			sScreenData.removeItem(itemInfo);
			updateDataBaseForDockBar();
			checkChildPos();
		}else{
			Log.i(TAG, "removeView info not exists or not a bubbleTextView.");
			return;
		}
	}

	@Override
	public void removeViewAt(int index) {
		View view = getChildAt(index);
		if(view != null){
			if(view instanceof WeatherIcon){
				WeatherIcon weatherIcon = (WeatherIcon)view;
				mWeatherIconController.unregisterIconForDockbar(weatherIcon);
			}
		}

		super.removeViewAt(index);
	}

	@Override
	public void removeViewInLayout(View view) {
		if(view != null){
			if(view instanceof WeatherIcon){
				WeatherIcon weatherIcon = (WeatherIcon)view;
				mWeatherIconController.unregisterIconForDockbar(weatherIcon);
			}
		}
		super.removeViewInLayout(view);
	}

	@Override
	public void removeViews(int start, int count) {
		final int end = count + start;
		for (int i=start; i<end; i++) {
			View child = getChildAt(i);
			if(child != null){
				if (child instanceof WeatherIcon) {
					WeatherIcon view = (WeatherIcon)child;
					mWeatherIconController.unregisterIconForDockbar(view);
				}
			}
		}
		super.removeViews(start, count);
	}

	@Override
	public void removeViewsInLayout(int start, int count) {
		final int end = count + start;
		for (int i=start; i<end; i++) {
			View child = getChildAt(i);
			if(child != null){
				if (child instanceof WeatherIcon) {
					WeatherIcon view = (WeatherIcon)child;
					mWeatherIconController.unregisterIconForDockbar(view);
				}
			}
		}
		super.removeViewsInLayout(start, count);
	}

	@Override
	public void restoreDragInfo(DragObject dragObject) {

	}

	/**
	 * Puts the held view back at its stored cellX and renumbers; when no view is held, only the
	 * reset happens.
	 */
	public void restoreDragInfo(Object dragInfo) {
		final int pos;
		if(mDragView != null){
			ItemInfo info = (ItemInfo)mDragView.getTag();
			pos = info.cellX;
			addView(mDragView, pos);
			checkChildPos();
		}
		clear();
	}

	public void setDragController(DragController controller) {
		mDragController = controller;
	}

	/**
	 * Does not invalidate; the ring shows up on the next draw.
	 */
	public void showFolderAccept(BaseFolderIcon.FolderRingAnimator fra) {
		mFolderOuterRings.add(fra);
	}

	/**
	 * Ignored while a drag is already running. mWillChildCount keeps the count that still includes
	 * the dragged view. A BubbleTextView is switched to normal size only while startDrag, which is
	 * given the view, runs. The view is then removed from the dock but kept in mDragView.
	 */
	public void startDrag(View view) {
		if (mDragController.isDragging()) {
			return;
		}

		mWillPos = indexOfChild(view);
		mWillChildCount = getChildCount();
		mDragView = view;
		mLauncher.getWorkspace().sendCommandToCurrScreen(17, null);

		if (view instanceof BubbleTextView) {
			BubbleTextView tv = (BubbleTextView) view;
			tv.setNormalSize(true);
		}
		mDragController.startDrag(view, this, view.getTag(),
				DragController.DRAG_ACTION_MOVE, null, false, 1.0f);
		if (view instanceof BubbleTextView) {
			BubbleTextView tv = (BubbleTextView) view;
			tv.setNormalSize(false);
		}

		removeView(view);
	}

	/**
	 * Unlike beginShakeAnimations, this runs in save-power mode too.
	 */
	public void stopShakeAnimations() {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child instanceof IShakeInterface) {
				IShakeInterface shakeView = (IShakeInterface) child;
				shakeView.completeAndClearReorderHintAnimations();
			}
		}
	}

	interface IIconTextVisible {
		void onTextVisible(boolean visible);
	}

	/**
	 * Wraps an ElasticScroller for one child's slide. The moving flag is set by startMove and
	 * cleared only by endMove, not when the scroller finishes, so the owner must call endMove.
	 */
	public static class MovingHelper {
		private ElasticScroller mScroller;
		private ElasticInterpolator mScrollInterpolator;
		private boolean mMoving;

		public MovingHelper(View view, Context context) {
			mMoving = false;
			mScrollInterpolator = null;

			mScroller = new ElasticScroller(context);
			mScrollInterpolator = new ElasticInterpolator();
			// Tension used only for moves that are not instant.
			mScrollInterpolator.setTension(3.0f);
		}

		/**
		 * Returns a new helper on every call.
		 */
		public static MovingHelper getInstance(View view, Context context) {
			return new MovingHelper(view, context);
		}

		public boolean computeScrollOffset() {
			return mScroller.computeScrollOffset();
		}

		public void endMove() {
			mMoving = false;
		}

		public int getCurrX() {
			return mScroller.getCurrX();
		}

		public int getCurrY() {
			return mScroller.getCurrY();
		}

		public boolean isMoving() {
			return mMoving;
		}

		/**
		 * @param instant move without the elastic interpolator
		 */
		public void startMove(int startX, int startY, int dx, int dy, boolean instant) {
			if (instant) {
				mScroller.setInterpolator(null);
			} else {
				mScroller.setInterpolator(mScrollInterpolator);
			}

			mMoving = true;
			mScroller.startScroll(startX, startY, dx, dy);
		}
	}

	/**
	 * Every dock child must implement this, because computeScroll and onLayoutChildren cast each
	 * child to it. startAnimation passes the horizontal delta in pixels as the first argument of
	 * startMove.
	 */
	public interface CallBacks {
		boolean isMoving();

		void startMove(int startX, int startY, boolean instant);

		void endMove();
	}

	@Override
	public boolean supportsFlingToDelete() {
		return true;
	}

	/**
	 * When another shake-capable child exists, the new view's own animations are cleared and it
	 * joins those of the first such child. A view that is the only shake-capable child is left
	 * alone.
	 */
	public void syncAnim(View view){

		if(view instanceof IShakeInterface){
			View prototypeView = null;
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if(child != null && child instanceof IShakeInterface){
					if(child != view){
						prototypeView = child;
						break;
					}
				}
			}
			if(prototypeView != null ){
				IShakeInterface finalShakeView = (IShakeInterface) view;
				finalShakeView.completeAndClearReorderHintAnimations();
				((IShakeInterface)prototypeView).joinAnimations(view);
			}
		}
	}

	/**
	 * Rewrites every child's row as a hotseat item at row 0, with cellX set to its index.
	 */
	public void updateDataBaseForDockBar() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View view = getChildAt(i);
			final ItemInfo itemInfo = (ItemInfo)view.getTag();
			itemInfo.cellX = i;
			LauncherModel.addOrMoveItemInDatabase(mLauncher, itemInfo,
					LauncherSettings.Favorites.CONTAINER_HOTSEAT,
					999, i, 0);
		}
	}

	/**
	 * Each folder is handed every refreshed app. A shortcut whose component equals an app's
	 * component takes the app's icon, intent and title, is saved, and gets the new bitmap drawn
	 * directly when it is a BubbleTextView.
	 */
	public void updateDockbarItemShortcuts(ArrayList<ApplicationInfo> appRefreshList) {
		int childrenCount = getChildCount();
		IconCache iconCache = mLauncher.getIconCache();
		for (int i = 0; i < childrenCount;i++) {
			View child = getChildAt(i);
			ItemInfo rawItemInfo = (ItemInfo) child.getTag();
			if (rawItemInfo instanceof FolderInfo &&child instanceof FolderIcon) {
				FolderIcon folderIcon = (FolderIcon) child;
				for (ApplicationInfo applicationInfo : appRefreshList) {
					folderIcon.updateAppInfo(applicationInfo);
				}
				folderIcon.invalidate();
			} else if (rawItemInfo instanceof ShortcutInfo) {
				ShortcutInfo info = (ShortcutInfo) rawItemInfo;
				ComponentName componentName = info.intent.getComponent();
				if (componentName != null) {
					for (ApplicationInfo applicationInfo : appRefreshList) {
						if (applicationInfo != null && applicationInfo.componentName != null
								&& applicationInfo.componentName.equals(componentName)) {
							info.setIcon(iconCache.getIcon(applicationInfo.intent));
							info.intent = applicationInfo.intent;
							info.title = applicationInfo.title;
							LauncherModel.updateItemInDatabase(mLauncher, info);
							if(child instanceof BubbleTextView){
								BubbleTextView b = (BubbleTextView)child;
								b.mDrawableTop.setBitmap(applicationInfo.iconBitmap);
							}
							child.invalidate();
						}
					}

				}
			}
		}
	}

	public void updateDrawables(){

	}

	/**
	 * Each shortcut is stored with the folder's id as its container and the folder's screen, and
	 * keeps its own cellX and cellY.
	 */
	void updateFolderChildToDataBase(FolderInfo folderInfo) {
		if (folderInfo != null) {
			ArrayList<ShortcutInfo> folderInfos = folderInfo.contents;
			for (ShortcutInfo shortcutInfo : folderInfos) {
				shortcutInfo.screenId = folderInfo.screenId;
				LauncherModel.addOrMoveItemInDatabase(mLauncher, shortcutInfo, folderInfo.id, folderInfo.screenId, shortcutInfo.cellX, shortcutInfo.cellY);
			}
		}
	}

}
