package com.tallalix.view.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Bitmaps for image views, and their release when a screen ends. */
public class ImageBlurUtil {

	/** The drawable drawn at its own size on a bitmap of its own (which recycle may free). */
	public static Bitmap toBitmap(Drawable drawable) {
		// Drawables with no intrinsic size (a colour gives -1) still get a 1 by 1 bitmap, since
		// createBitmap rejects zero or negative sizes.
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static void recycle(ImageView imageView) {
		recycle(imageView, false);
	}

	/** Takes the image (and with background, the background) off the view and frees its bitmap. */
	public static void recycle(ImageView imageView, boolean background) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		// The view lets go before the bitmap is freed, so it never draws a recycled bitmap.
		imageView.setImageDrawable(null);
		recycle(drawable);
		if (background) {
			drawable = imageView.getBackground();
			imageView.setBackgroundDrawable(null);
			recycle(drawable);
		}
	}

	private static void recycle(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
