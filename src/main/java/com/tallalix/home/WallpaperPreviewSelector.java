/*
 * Fills the wallpaper preview strip with a "more" entry at position 0. It then adds one
 * WallpaperPreviewItem for each entry of three parallel string arrays, which name the full image,
 * its thumbnail and its title.
 */
package com.tallalix.home;

import android.content.res.Resources;
import android.util.Log;

import com.tallalix.freemelite.R;

public class WallpaperPreviewSelector extends PreviewSelector {
	private static final boolean DEBUG = false;
	private static final String TAG = "WallpaperPreviewSelector";
	private static final String MORE_WALLPAPER = "Wallpaper";
	Resources mRes = null;
	private static final String VENDING = "com.android.vending";

	public WallpaperPreviewSelector(Launcher launcher) {
		super(launcher);
	}

	private WallpaperPreviewItem createMorePreview(int position) {
		WallpaperPreviewItem wallpaper = new WallpaperPreviewItem();
		wallpaper.mThumbnail = PreviewUtils.getMoreDrawable(mLauncher, 2);
		wallpaper.mTitle = PreviewUtils.getMoreString(mLauncher);
		// 占位
		wallpaper.mWallpaperId = 0;

		wallpaper.setLauncher(mLauncher);
		wallpaper.mPos = position;
		wallpaper.mInUsing = false;
		wallpaper.mMoreAction = MORE_WALLPAPER;
		
		return wallpaper;
	}

	@Override
	protected void loadPreivew() {
		loadWallpaper();
	}

	public void loadWallpaper() {

		addPreivew(createMorePreview(0), true);
		mRes = mLauncher.getResources();
		String[] wallpapers_thumb = mRes.getStringArray(R.array.inlay_wallpapers_thumb);
		String[] wallpapers_name = mRes.getStringArray(R.array.inlay_wallpapers_name);
		String[] wallpapers = mRes.getStringArray(R.array.inlay_wallpapers);
		if (wallpapers_thumb.length != wallpapers_name.length && wallpapers.length != wallpapers_name.length && wallpapers_thumb.length != wallpapers.length) {
			return;
		}

		// 调用请求壁纸接口，获取桌面壁纸id
		int wallpaperId = PreviewUtils.getUsingWallpaper(mLauncher);

		int len = wallpapers.length;
		for (int i = 0; i < len; i++) {

			int resultId = 0;
			int thumbId = 0;
			// getIdentifier returns 0 for a name with no matching drawable, so such an item
			// carries id 0.
			resultId = mRes.getIdentifier(wallpapers[i], "drawable", mLauncher.getPackageName());

			thumbId = mRes.getIdentifier(wallpapers_thumb[i], "drawable", mLauncher.getPackageName());
			Log.i(TAG, "wallpaperId = "+resultId);
			Log.i(TAG, "thumbnailId = "+thumbId);
			WallpaperPreviewItem wpitem = new WallpaperPreviewItem();
			wpitem.mThumbnailId = thumbId;
			wpitem.mTitle = wallpapers_name[i];

			wpitem.mWallpaperId = resultId;

			wpitem.setLauncher(mLauncher);
			wpitem.mPos = (i + 1);

			// Positions are 1-based after the more entry, the same value setWallpaperBitmap later
			// stores. The item whose position equals the stored id is marked in use.
			if ((i + 1) != wallpaperId) {
				wpitem.mInUsing = false;
			} else {
				wpitem.mInUsing = true;
			}
			// The second addPreivew argument is true only for the more entry and the last
			// wallpaper.
			addPreivew(wpitem, (i == len - 1));
		}
	}

}
