/*
 * Describes a resource by key, an optional version string, a date and free extra text. The
 * one-argument constructor leaves the version null and uses the epoch date. toString needs a
 * non-null date.
 */
package com.evrovan.sledog.resource;

import android.text.TextUtils;

import java.util.Date;

public final class ResourceInfo {
	private String key;
	private String version;
	private String extraInfo;
	private Date date;
	
	public ResourceInfo(String key) {
		this(key, null, new Date(0));
	}
	
	public ResourceInfo(String key, String version, Date date) {
		this.key = key;
		this.version = version;
		this.date = date;
	}

	/**
	 * 获取版本号的整数形式
	 * @return 版本号整数值
	 */
	public final long getVersionCode() {
		// Dots are removed before parsing, so 1.2.3 gives 123 and 1.10 gives 110. An empty
		// version, or one with other non-digit characters, gives 0 after the parse error is
		// printed.
		long version_code = 0;
		if(!TextUtils.isEmpty(version)) {
			try {
				version_code = Long.parseLong(version.trim().replace(".", ""));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return version_code;
	}
	
	public final Date getDate() {
		return date;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}
	public final String getKey() {
		return key;
	}
	
	public final String getVersion() {
		return version;
	}
	public final String toString() {
		return String.format("%s[%s--%s]", key, version, date.toLocaleString());
	}
	
	public final void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	
}
