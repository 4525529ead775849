/*
 * Represents one picker entry: either a fixed action entry, marked by mMoreAction, or a real
 * widget backed by mWidgetInfo. The thumbnail is built from mWidgetInfo the first time it is asked
 * for and then cached. getTag returns that widget info with the thumbnail attached, and a click
 * opens the system widget picker, switches to the shortcut tab, or adds the widget to the current
 * screen.
 */
package com.tallalix.home;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;

public class WidgetPreviewItem extends PreviewItem {
	private final static String TAG = "WidgetPreviewItem";
	public TallalixPendingAddWidgetInfo mWidgetInfo;

	public WidgetPreviewItem() {
		super(null,null);
	}
	
	public WidgetPreviewItem(String title, Drawable thumbnail){
		super(title, thumbnail);
	}
	
	public WidgetPreviewItem(String title, Drawable thumbnail, boolean isUsing){
		super(title, thumbnail, isUsing);
	}
	
	@Override
	public Object getTag(){
		// This requires mWidgetInfo to be set; fixed entries leave it null.
		mWidgetInfo.mDrawable = getThumbnail();
		return mWidgetInfo;
	}
	
	@Override
	public Drawable getThumbnail(){
		// A thumbnail that is already set always wins, so the fixed entries, which set mThumbnail
		// directly, never build one.
		if (mThumbnail != null) {
			return mThumbnail;
		}
		if (mWidgetInfo == null) {
			return mThumbnail;
		}
		// The built drawable is cached in mThumbnail, so it is created at most once until
		// recycle().
		mThumbnail = PreviewUtils.createAppWidgetPreviewDrawable(mWidgetInfo, mLauncher);
		return mThumbnail;
	}

	public void setWidgetInfo(TallalixPendingAddWidgetInfo widgetInfo) {
		mWidgetInfo = widgetInfo;
	}
	
	@Override
	public void initState(){
		mIsNeedShowLabel = false;
	}
	
	@Override
	public void recycle(){
		super.recycle();
		mWidgetInfo = null;
	}

	@Override
	public void handleOnClick() {
		// Clicks are ignored while there is no launcher or while a drag is in progress.
		if (null == mLauncher || mLauncher.isDragging()) {
			return;
		}
		if (this.isMorePreview(mMoreAction)) {
			// A new widget ID is allocated first and passed as the pick intent's extra, so the
			// chosen widget can be bound to it.
			int appWidgetId = mLauncher.getAppWidgetHost()
					.allocateAppWidgetId();
			Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
			pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			mLauncher.startActivityForResultSafely(pickIntent, 9);
		}else if (this.isShortcutPreview(mMoreAction)) {
			mLauncher.handleOnClick(Launcher.Tog_title.SHORTCUT);
		} else {
			if (mWidgetInfo == null) {
				return;
			}

			Workspace workspace = mLauncher.getWorkspace();
			if (workspace != null) {
				// The workspace receives this item's position and info before addAppWidgetFromDrop
				// is called.
				workspace.setWidgetPosition(mId);
				workspace.setWidgetInfo(mWidgetInfo);
			}
			mLauncher.addAppWidgetFromDrop(mWidgetInfo, LauncherSettings.Favorites.CONTAINER_DESKTOP,
					mLauncher.getCurrentWorkspaceScreen(), null, null, true);
		}
	}
}
