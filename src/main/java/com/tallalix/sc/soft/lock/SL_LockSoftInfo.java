package com.tallalix.sc.soft.lock;

import android.graphics.drawable.Drawable;

/** A locked app; needLock is "true" until its password is entered, then "false". */
public class SL_LockSoftInfo {
	/**
	 * needLock is the text "true" or "false", not a boolean, so compare it with equals.
	 */
	private String packageName;
	private String needLock;
	private String appName;
	private Drawable icon;

	/**
	 * appName may be "" and icon null, as SL_Util.getLockList builds them.
	 */
	public SL_LockSoftInfo(String packageName, String needLock, String appName, Drawable icon) {
		this.packageName = packageName;
		this.needLock = needLock;
		this.appName = appName;
		this.icon = icon;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getNeedLock() {
		return needLock;
	}

	public void setNeedLock(String needLock) {
		this.needLock = needLock;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getIcon() {
		return icon;
	}
}
