package com.tallalix.sc.installation.utils;

import android.graphics.drawable.Drawable;

/**
 * One APK file found on storage: its name, size, path, icon, version text and its type against
 * the installed packages (IP_InstallApkUtils.INSTALLED, UNINSTALLED, ...). state is whether it
 * is chosen in the list (getSelected reads the same flag); remove marks it deleted.
 */
public class IP_InstallApkInfo {
	/**
	 * The file name shown for the APK.
	 */
	private String title;
	private long size;
	/**
	 * The file's path on storage, which toString also returns.
	 */
	private String data;
	private Drawable drawable;
	/**
	 * One of the IP_InstallApkUtils type constants.
	 */
	private int type;
	private String version;
	private boolean state;
	private boolean remove;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * getState and getSelected read the same flag, so setState changes both.
	 */
	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public boolean getSelected() {
		return state;
	}

	public boolean getRemove() {
		return remove;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}

	/**
	 * Returns the path, or null until setData is called.
	 */
	public String toString() {
		return data;
	}
}
