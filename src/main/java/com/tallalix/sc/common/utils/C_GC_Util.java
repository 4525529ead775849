package com.tallalix.sc.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Bitmap helpers of the security centre's screens: turns drawables into bitmaps and lets go of
 * the images that views hold when a screen is torn down.
 */
public class C_GC_Util {

	public static Bitmap drawable2Bitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		// Returns the drawable's own bitmap, not a copy, so recycling it affects the drawable too.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size, such as color drawables, report -1. The max gives them a 1×1
		// bitmap.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// setBounds changes the drawable passed in, which stays that size afterwards.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public static void releaseImageViewMemory(ImageView imageView) {
		releaseImageViewMemory(imageView, false);
	}

	/** Clears the view's image; with withBackground its background goes too. */
	public static void releaseImageViewMemory(ImageView imageView, boolean withBackground) {
		if (imageView == null) {
			return;
		}
		imageView.clearAnimation();
		imageView.setImageDrawable(null);
		if (withBackground) {
			releaseViewMemory(imageView);
		}
	}

	public static void releaseViewMemory(View view) {
		if (view == null) {
			return;
		}
		view.clearAnimation();
		Drawable background = view.getBackground();
		if (background != null) {
			// Dropping the callback stops the drawable from holding a reference to the view.
			background.setCallback(null);
			view.setBackgroundDrawable(null);
		}
	}
}
