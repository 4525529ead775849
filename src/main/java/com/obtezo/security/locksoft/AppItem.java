package com.obtezo.security.locksoft;

import android.graphics.drawable.Drawable;

import com.tallalix.sc.soft.lock.SL_LockSoftInfo;

/** The older app lock's name for a locked app (SL_LockSoftInfo); locked is its needLock. */
public class AppItem extends SL_LockSoftInfo {
	public AppItem(String packageName, String locked, String appName, Drawable icon) {
		super(packageName, locked, appName, icon);
	}

	/**
	 * Only renames setNeedLock; it takes the same kind of string as the constructor's locked.
	 */
	public void setLocked(String locked) {
		setNeedLock(locked);
	}
}
