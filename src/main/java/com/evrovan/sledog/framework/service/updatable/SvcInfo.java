package com.evrovan.sledog.framework.service.updatable;

import java.util.Date;

/** A service's data module: its key, data version and date, and extra info from the server. */
public class SvcInfo {

	private final String mKey;

	private final String mVersion;

	private final Date mDate;

	private String mExtraInfo;

	public SvcInfo(String key) {
		// No data yet: version "0" and the date at epoch time 0.
		this(key, "0", new Date(0));
	}

	public SvcInfo(String key, String version, Date date) {
		mKey = key;
		mVersion = version;
		mDate = date;
	}

	public String getKey() {
		return mKey;
	}

	public String getVersion() {
		return mVersion;
	}

	/** The version as a number; 0 when it isn't one. */
	public long getVersionNumber() {
		try {
			// For example, " 12 " gives 12, while "1.2", "" or a null version give 0.
			return Long.parseLong(mVersion.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public Date getDate() {
		return mDate;
	}

	public String getExtraInfo() {
		return mExtraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		mExtraInfo = extraInfo;
	}
}
