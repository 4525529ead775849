/*
 * Base for each kind of number description: it wraps the phone number and holds shared state,
 * namely the source (local, cache or cloud), markability, a verification flag with its info, an
 * additional-info list and an mtime. Subclasses add their own fields and override
 * getNumberTitleInfo and toString, which are empty strings here. Equality goes through equalsWith,
 * which requires the same concrete class and equal normalized numbers.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.List;

public class NumberBase {
	public static final int SRC_LOCAL = 0;
	public static final int SRC_CACHE = 1;
	public static final int SRC_CLOUD = 2;
	private PhoneNumber phoneNumber;
	/**
	 * Defaults to 0 (SRC_LOCAL), so a new object reports isLocal until setSource is called.
	 */
	private int source;
	private boolean isMarkable = true;
	private boolean isV;
	private VerifyInfo mVerifyInfo;
	private List<AddtionalInfoEntry> addtionalInfoList;
	private long mtime;
	
	public NumberBase(PhoneNumber phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Two nulls count as equal, and a null first with a non-null second does not. Dispatch picks
	 * equalsWith(NumberBase), so subclass overloads are not used here.
	 */
	public static boolean equals(NumberBase first, NumberBase second) {
		if (first != null) {
			return first.equalsWith(second);
		} else {
			return second == null;
		}
	}
	
	/**
	 * The class check keeps, for example, a BrandNumber from matching a CacheNumber that has the
	 * same normalized number.
	 */
	public boolean equalsWith(NumberBase other) {
		return other != null &&
				other.getClass() == this.getClass() &&
				TextUtils.equals(phoneNumber.getNomalizedNumber(),
						other.phoneNumber.getNomalizedNumber());
	}

	public List<AddtionalInfoEntry> getAddtionalInfo() {
		return addtionalInfoList;
	}

	public long getMtime() {
		return mtime;
	}

	public String getNumberTitleInfo() {
		return "";
	}

	public PhoneNumber getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * The stored info is returned only while isV is true; calling setmVerifyInfo without
	 * setV(true) still yields null.
	 */
	public VerifyInfo getmVerifyInfo() {
		return isV ? mVerifyInfo : null;
	}

	public boolean isCache() {
		return source == SRC_CACHE;
	}

	public boolean isCloud() {
		return source == SRC_CLOUD;
	}

	public boolean isLocal() {
		return source == SRC_LOCAL;
	}

	public boolean isMarkable() {
		return isMarkable;
	}

	public boolean isV() {
		return isV;
	}

	public void setAddtionalInfo(List<AddtionalInfoEntry> addtionalInfoList) {
		this.addtionalInfoList = addtionalInfoList;
	}

	public void setMarkable(boolean isMarkable) {
		this.isMarkable = isMarkable;
	}

	public void setMtime(long mtime) {
		this.mtime = mtime;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public void setV(boolean isV) {
		this.isV = isV;
	}

	public void setmVerifyInfo(VerifyInfo mVerifyInfo) {
		this.mVerifyInfo = mVerifyInfo;
	}

	@Override
	public String toString() {
		return "";
	}
}
