/*
 * Static helpers for screen size, status bar height, switchable logging, and reading a UX file
 * fully into a byte array from a raw resource or a file path. IO errors make the read helpers
 * return null, and a failed lookup gives 0 for the status bar.
 */
package com.obvelia.ux.unlock;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class Utils {
	/**
	 * Log stays silent until this package-visible flag is set to true.
	 */
	static boolean doLog = false;

	/**
	 * 获取屏幕的宽高
	 */
	static public int GetScreenHeight(Context context) {
		DisplayMetrics screen = getScreen(context);
		return screen.heightPixels;
	}

	/**
	 * 获取屏幕的宽的
	 */
	static public int GetScreenWidth(Context context) {
		DisplayMetrics screen = getScreen(context);
		return screen.widthPixels;
	}

	public static void Log(String tag, String message) {
		if (doLog) {
			Log.e(tag, message);
		}
	}

	static byte[] getBytesFromUX(Context context, int resourceID) {
		InputStream stream = null;
		try {
			stream = context.getResources().openRawResource(resourceID);
			// The buffer size comes from available() before reading. The loop reads until the
			// stream ends, and any exception returns null.
			byte[] resByte = new byte[stream.available()];
			while (stream.read(resByte) != -1) {

			}
			return resByte;
		} catch (Exception e) {
			return null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static byte[] getBytesFromUX(String ux_path) {
		File file = new File(ux_path);
		// A missing file or an IO error gives null; a single read fills the buffer sized by
		// available().
		if (file.exists()) {
			FileInputStream stream;
			try {
				stream = new FileInputStream(ux_path);
				byte[] buf = new byte[stream.available()];
				stream.read(buf);
				stream.close();
				return buf;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}

		return null;
	}

	/**
	 * 获取手机的分辨率
	 */
	static DisplayMetrics getScreen(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getMetrics(metrics);
		return metrics;
	}
	
	public static int getStatusBar(Context context){ 
		int statusBarHeight = 0; 
		try { 
			// Reads the status_bar_height id from the platform's internal dimension class by
			// reflection, then converts it to pixels; any failure leaves 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen"); 
			Object o = c.newInstance(); 
			Field field = c.getField("status_bar_height"); 
			int x = Integer.parseInt(field.get(o).toString()); 
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} 
		catch (Exception e) { 
		} 
		return statusBarHeight; 
	} 
}
