/*
 * Represents one built-in wallpaper, or the "more" entry, in the launcher preview strip, and
 * applies it when picked. A plain click posts WALLPAPER_SET_BITMAP to a main-looper handler, whose
 * setWallpaperBitmap sets the drawable resource on a background thread. The more entry opens the
 * system wallpaper settings instead. handleOnClickSetMore caches the screen size, then shows the
 * apply dialog or goes straight to APPLY_WALLPAPER, which also notifies the adapter handler. The
 * lock-screen path decodes the same resource, crops it with curBitmap and saves it through Util,
 * so initScreenParam must run first.
 */
package com.tallalix.home;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.tallalix.freemelite.R;
import com.tallalix.themeclub.wallpaper.util.WallpaperUtils;

public class WallpaperPreviewItem extends PreviewItem {
	private static final int WALLPAPER_SET_BITMAP = 10;
	public static final int APPLY_WALLPAPER = 11;

	WallpaperManager mWallpaperManager;

	public Bitmap mBitmapSetWallpaper = null;
	/**
	 * Bound to the main looper, so messages posted from worker threads are handled, and their
	 * toasts shown, on the UI thread.
	 */
	MyHandler mHandler = new MyHandler(Looper.getMainLooper());
	Handler mHandlerFromAdapter = null;
	public int mHeight = 0;
	private final static String TAG = "WallpaperPreviewItem";
	/**
	 * Horizontal crop position for curBitmap: -1 is the left edge, 0 is centered and 1 is the
	 * right edge.
	 */
	private float mPercent = 0f;

	/**
	 * Position in the selector list: 0 for the more entry and i+1 for built-ins. This value is
	 * stored as the in-use wallpaper id.
	 */
	public int mPos = -1;
	
	private Toast mToast = null;
	public Bitmap mWallpaperPreviewImage = null;
	public int mWallpaperId;
	public int mThumbnailId;
	public int mWidth = 0;
	/**
	 * Non-null while a set-wallpaper thread runs. It rejects a second request until that thread's
	 * finally block clears it.
	 */
	private Thread mSetWallpaperThread;
	int mMaxDim = -1;
	int mMinDim = -1;
	
	private ApplyWallpaperDialog.IApplyWallpaperCallback mApplyWallpaperCallback = new ApplyWallpaperDialog.IApplyWallpaperCallback() {
		@Override
		public void doApplyAllAction() {
			// Lock and home wallpaper are applied on two independent threads, so their completion
			// order is not fixed.
			doApplyLockAction();
			doApplyWallpaperAction();
		}

		@Override
		public void doApplyLockAction() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					applyLock();
					showSuccess();
				}
			}).start();
		}

		@Override
		public void doApplyWallpaperAction() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					applyWallpaper();
				}
			}).start();
		}
	};
	
	public WallpaperPreviewItem() {
		super();
	}

	public WallpaperPreviewItem(String string, Drawable drawable) {
		super(string, drawable);
	}

	public WallpaperPreviewItem(String mTitle, Drawable mThumbnail, boolean inUsing) {
		super(mTitle, mThumbnail, inUsing);
	}

	private void applyLock() {
		try {
			Bitmap src;
			src = BitmapFactory.decodeResource(mLauncher.getResources(), mWallpaperId);
			if (src != null) {
				Bitmap dst = curBitmap(src);
				// createBitmap can hand back the source itself when the crop covers the whole
				// image, so the source is recycled only when a new bitmap was produced.
				if (dst != src) {
					recycleBitmap(src);
				}
				Util.saveBitmapToFile(dst);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("WallpaperPreviewItem", "get bm error");
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	private void applyWallpaper() {
		try {
			if (!mHandler.hasMessages(APPLY_WALLPAPER)) {
				mHandler.sendEmptyMessage(APPLY_WALLPAPER);
			}
		} catch (Exception e) {
			Log.e(TAG, "applyWallpaper--- error");
		}
	}

	private void showSuccess() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showToast(mLauncher.getString(R.string.success));
			}
		});
	}

	public int computeSampleSize(BitmapFactory.Options options, int maxLength) {
		int originalWidth = options.outWidth;
		int originalHeight = options.outHeight;

		// Picks an integer downscale factor, and backs off by one when it would shrink a side
		// larger than maxLength below maxLength. Sides smaller than maxLength give 0, which maps
		// to 1. Example: 3000x2000 with maxLength 1000 gives an initial 3. Width 3000/3 stays at
		// 1000, but height 2000/3 = 666 falls under 1000, so the result is 2.
		int initialSize = Math.max(originalWidth / maxLength, originalHeight / maxLength);
		int roundedSize;
		if (initialSize == 0) {
			roundedSize = 1;
		} else {
			roundedSize = initialSize;
			if (roundedSize > 1 && originalWidth > maxLength && originalWidth / roundedSize < maxLength) {
				// use minus to avoid the crop
				--roundedSize;
			}
			if (roundedSize > 1 && originalHeight > maxLength && originalHeight / roundedSize < maxLength) {
				// use minus to avoid the crop
				--roundedSize;
			}
		}

		return roundedSize;
	}
	/**
	 * 按屏幕宽高比截取位图, 水平偏移由 mPercent 决定
	 * @param bitmap
	 * @return
	 */
	public Bitmap curBitmap(Bitmap bitmap) {
		Bitmap ret = null;
		if (bitmap != null) {
			int x=0, y=0, w, h; // 需要截取的宽高
			if (bitmap.getWidth() > mWidth) { // 位图宽度大于屏幕
				// For a wide source the crop starts at dw*(mPercent+1). Example: a 1440x2560
				// source on a 1080x1920 screen gives dw = 180, so mPercent 0 yields x = 180 and a
				// centered 1080x1920 window.
				int dw = (bitmap.getWidth() - mWidth) / 2;
				if (mPercent < 0) {
					x = (int) (dw * (mPercent + 1f));
				} else if (mPercent >= 0) {
					x = (int) (dw * mPercent + dw);
				}
				if (bitmap.getHeight() > mHeight) {
					y = 0;
					w = mWidth;
					h = mHeight;
				} else { // 位图高度小于屏幕, 此时截取的高度 = 位图高度
					// A source no taller than the screen keeps its full height, and a width
					// matching the screen ratio is cut. Example: 2000x1000 on 1080x1920 gives w =
					// 562, dw = 719, and x = 719 at mPercent 0.
					w = (int) (bitmap.getHeight() * ((float) mWidth / (float) mHeight));
					h = bitmap.getHeight();

					y = 0;
					dw = (bitmap.getWidth() - w) / 2;
					if (mPercent >= 0) {
						x = (int) (dw * mPercent + dw);
					} else {
						x = (int) (dw * (1.0f + mPercent));
					}
				}
			} else {
				// For a source no wider than the screen, bf and hf compare each side with the
				// screen. The relatively smaller side is kept whole and the other is cut to the
				// screen ratio.
				float bf = (float) bitmap.getWidth() / (float) mWidth;
				float hf = (float) bitmap.getHeight() / (float) mHeight;

				float ratio = (float) mWidth / (float) mHeight;
				if (bf <= hf) {
					w = bitmap.getWidth();
					// Example: 720x1600 on 1080x1920 gives bf 0.67 <= hf 0.83, so w = 720 and h =
					// 1280.
					h = (int) (bitmap.getWidth() / ratio);
					//这个时候x=y=0
				} else {
					w = (int) (bitmap.getHeight() * ratio);
					h = bitmap.getHeight();
					
					y = 0;
					int dw = (bitmap.getWidth() - w) / 2;
					if (mPercent >= 0) {
						x = (int) (dw * mPercent + dw);
					} else {
						x = (int) (dw * (1.0f + mPercent));
					}
				}
			}
			ret = Bitmap.createBitmap(bitmap, Math.abs(x), y, w, h);
		}

		return ret;
	}

	@Override
	public boolean getInUsing() {
		return mInUsing;
	}

	@Override
	public Drawable getThumbnail() {
		if (mThumbnail != null) {
			return mThumbnail;
		}

		try {
			mThumbnail = mLauncher.getResources().getDrawable(mThumbnailId);
		} catch (Exception e) {
			// When mThumbnailId is not a resource, it is used as a MediaStore image id and its
			// micro thumbnail is loaded. An OutOfMemoryError leaves mThumbnail null.
			mThumbnail = new BitmapDrawable(MediaStore.Images.Thumbnails.getThumbnail(mLauncher.getContentResolver(), mThumbnailId, MediaStore.Images.Thumbnails.MICRO_KIND, null));
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return mThumbnail;
	}

	@Override
	public Bitmap getThumbnailBitmap() {
		if (mWallpaperPreviewImage == null) {
			Bitmap bmp = PreviewUtils.getRemoteWallpaper(mThumbnailId, mLauncher);
			mWallpaperPreviewImage = PreviewUtils.generatePreview(mLauncher, bmp);
			if (bmp != null) {
				bmp.recycle();
			}
		}
		return mWallpaperPreviewImage;
	}

	@Override
	public void handleOnClick() {
		// The more entry opens the system wallpaper settings as a new task. If launching throws, a
		// coming-soon toast replaces any earlier one.
		if (isMorePreview(mMoreAction)) {
			try {
				mLauncher.resetSpringMode();

				Intent intent = new Intent("android.settings.WALLPAPER_SETTINGS_KBSTYLE");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mLauncher.startActivity(intent);
			} catch (Exception e) {
				if (null != mToast) {
					mToast.cancel();
					mToast = null;
				}
				mToast = Toast.makeText(mLauncher, mLauncher.getString(R.string.coming_soon_content), Toast.LENGTH_SHORT);
				mToast.show();

				e.printStackTrace();
			}
			return;
		}
		try {
			// Only one pending WALLPAPER_SET_BITMAP is kept, so rapid taps do not queue extra
			// sets.
			if (!mHandler.hasMessages(WALLPAPER_SET_BITMAP)) {
				mHandler.sendEmptyMessage(WALLPAPER_SET_BITMAP);
			}
		} catch (Exception e) {
			Log.w(TAG, "onClick---setWallpaper error");
		}
	}

	@Override
	public void handleOnClickSetMore(Handler adapterHandler) {
		mHandlerFromAdapter = adapterHandler;
		initScreenParam(mLauncher);

		// If WallpaperUtils.isLockShow is true, the apply dialog receives the callback and chooses
		// among its three actions. Otherwise only the home wallpaper is applied.
		if (WallpaperUtils.isLockShow(mLauncher)) {
			mLauncher.showWallpaperApplyDialog(mApplyWallpaperCallback);
		} else {
			mApplyWallpaperCallback.doApplyWallpaperAction();
		}
	}

	public void initScreenParam(Context context) {
		if (mWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);

			mWidth = dm.widthPixels;
			mHeight = dm.heightPixels;	
		} else if (mHeight != 0) {
		}
	}

	@Override
	public void recycle() {
		super.recycle();
		if (mWallpaperPreviewImage != null) {
			mWallpaperPreviewImage.recycle();
			mWallpaperPreviewImage = null;
		}
		if (mWallpaperManager != null) {
			mWallpaperManager = null;
		}
	}
	public void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	public void setLockscreenWallpaperBitmap() {
		Log.i(TAG, "wallpaperId = " + mWallpaperId);
	}

	public void setWallpaperBitmap() {
		if (mSetWallpaperThread == null) {
			mSetWallpaperThread = new Thread() {

				@Override
				public void run() {
					Log.i(TAG, "wallpaperId = " + mWallpaperId);
					try {
						if (mWallpaperManager == null) {
							mWallpaperManager = (WallpaperManager) mLauncher.getSystemService(Context.WALLPAPER_SERVICE);
						}
						setWallpaperDimension();
						// Dimensions are suggested before the resource is set. The list position
						// is then stored as the in-use id that WallpaperPreviewSelector compares
						// against.
						mWallpaperManager.setResource(mWallpaperId);
						PreviewUtils.SET_WALLPAPER_FROM_TOGGLEBAR = true;
						PreviewUtils.writeWallpaperId(mLauncher, mPos);

					} catch (Exception e) {
						Log.e(TAG, "set wallpaper item error!", e);
					} finally {
						mSetWallpaperThread = null;
					}
				}
			};
			mSetWallpaperThread.start();
		} else {
			Toast.makeText(mLauncher, R.string.set_wallpaper, Toast.LENGTH_SHORT).show();
		}
	}

	protected void setWallpaperDimension() {
		if (mMaxDim <= 0 || mMinDim <= 0) {
			// we need to get the size
			DisplayMetrics dm = new DisplayMetrics();
			mLauncher.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Measured once. Example: a 1080x1920 display in either orientation caches min 1080
			// and max 1920, which are suggested as width and height.
			mMaxDim = Math.max(dm.widthPixels, dm.heightPixels);
			mMinDim = Math.min(dm.widthPixels, dm.heightPixels);
		}
		
		mWallpaperManager.suggestDesiredDimensions(mMinDim, mMaxDim);
		mLauncher.setNeedScrollWallpaper(false);
	}

	public void setWallpaperId(int id) {
		mWallpaperId = id;
	}

	public void showToast(String text) {
		if (null == mToast) {
			mToast = Toast.makeText(mLauncher, "", Toast.LENGTH_SHORT);
		}
		mToast.setText(text);
		mToast.show();
	}
	
	class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		/**
		 * 更新UI状态
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APPLY_WALLPAPER: {
				setWallpaperBitmap();
				// After starting the set, this tells the adapter which item was applied, unless
				// such a notice is already pending. It does so without waiting for the background
				// thread.
				if (mHandlerFromAdapter != null && !mHandlerFromAdapter.hasMessages(APPLY_WALLPAPER)) {
					Message m = mHandlerFromAdapter.obtainMessage();
					m.what = APPLY_WALLPAPER;
					m.obj = WallpaperPreviewItem.this;
					mHandlerFromAdapter.sendMessage(m);// 通知Adapter更新状态
				}
				break;
			}
			case WALLPAPER_SET_BITMAP: {
				// 设置壁纸
				setWallpaperBitmap();
				break;
			}
			}
		}
	}

}
