package com.tallalix.virusscanner.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.tallalix.view.bitmap.ImageBlurUtil;

/** Toasts, log lines and image helpers of the virus scanner. */
public class MessageUtils {
	private static final String TAG = "VirusScanner";

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void log(String text) {
		Log.i(TAG, text);
	}

	public static void debug(String text) {
		Log.d(TAG, text);
	}

	public static void setImage(ImageView imageView, int resId, Context context) {
		// Draws the resource into a new bitmap of its own, so recycle can free it without touching
		// the shared resource drawable.
		imageView.setImageBitmap(ImageBlurUtil.toBitmap(context.getResources().getDrawable(resId)));
	}

	public static void recycle(ImageView imageView) {
		// Only the image is freed; the background stays.
		ImageBlurUtil.recycle(imageView);
	}
}
