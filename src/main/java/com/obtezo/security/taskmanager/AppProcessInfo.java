package com.obtezo.security.taskmanager;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * A running app: its package, label, icon and info (null when no installed app matches the
 * process), pid, memory (PSS, kB), running service count, and whether it may be ended. The score
 * is its memory in MB, which colours the row.
 */
public class AppProcessInfo {
	private final String packageName;
	private String label;
	private Drawable icon;
	private ApplicationInfo appInfo;
	private int pid;
	private long memory;
	/**
	 * Starts empty rather than null, so a row shows nothing until the provider sets the formatted
	 * memory.
	 */
	private String memoryText = "";
	private int services;
	private boolean killable;

	public AppProcessInfo(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLabel() {
		return label;
	}

	void setLabel(String label) {
		this.label = label;
	}

	public Drawable getIcon() {
		return icon;
	}

	void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public ApplicationInfo getAppInfo() {
		return appInfo;
	}

	void setAppInfo(ApplicationInfo appInfo) {
		this.appInfo = appInfo;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public long getMemory() {
		return memory;
	}

	public void setMemory(long memory) {
		this.memory = memory;
	}

	public String getMemoryText() {
		return memoryText;
	}

	void setMemoryText(String memoryText) {
		this.memoryText = memoryText;
	}

	/**
	 * No running services gives an empty text rather than "0".
	 */
	public String getServiceText() {
		return services > 0 ? String.valueOf(services) : "";
	}

	void addService() {
		services++;
	}

	/**
	 * Memory is in kB, so 2048 kB scores 2.0, its size in MB.
	 */
	public float getScore() {
		return memory / 1024f;
	}

	public boolean isKillable() {
		return killable;
	}

	void setKillable(boolean killable) {
		this.killable = killable;
	}
}
