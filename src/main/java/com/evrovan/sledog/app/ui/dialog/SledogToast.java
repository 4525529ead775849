/*
 * Shows short toasts through one lazily created instance bound to the application context that
 * SledogSystem returns. One Toast is kept in mToast and reused: outside 4.x releases, a new string
 * message cancels the current toast, then resets its text and gravity. On 4.x releases each string
 * call makes a fresh Toast. show(String) forwards to the centered variant.
 */
package com.evrovan.sledog.app.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.evrovan.sledog.core.sys.SledogSystem;

public class SledogToast {
	
	private SledogToast(Context context) {
		mContext = context;
	}
	
	private Context mContext;
	private Toast mToast;
	
	private static SledogToast instance;
	
	public static SledogToast getInstance() {
		if (instance == null) {
			instance = new SledogToast(SledogSystem.getCurrent().getAppContext());
		}
		return instance;
	}
	
	/**
	 * Tests only the release prefix: "4.4.2" gives true, while "14" or a bare "4" gives false.
	 */
	private boolean isAndroid4() {
		return Build.VERSION.RELEASE.startsWith("4.");
	}
	
	/**
	 * On reuse the gravity is not reset, so after show_bottom a resource message also appears at
	 * the bottom.
	 */
	public void show(int res) {
		if(mToast == null) {
			mToast = Toast.makeText(mContext, res, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} else {
			mToast.setText(res);
			mToast.show();
		}	
	}
	
	public void show(String str) {
		show_center(str);
	}
	
	public void show_bottom(String str) {
		if (isAndroid4()) {
			mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.BOTTOM, 0, 0);
			mToast.show();
		} else {
			if(mToast == null) {
					mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.BOTTOM, 0, 0);
					mToast.show();
			} else {
				mToast.cancel();
				mToast.setText(str);
				mToast.setGravity(Gravity.BOTTOM, 0, 0);
				mToast.show();
			}	
		}
	}
	
	public void show_center(String str) {
		if (isAndroid4()) {
			mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
		} else {
			if(mToast == null) {
					mToast = Toast.makeText(mContext, str, Toast.LENGTH_SHORT);
					mToast.setGravity(Gravity.CENTER, 0, 0);
					mToast.show();
			} else {
				mToast.cancel();
				mToast.setText(str);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();
			}	
		}
	}
}
