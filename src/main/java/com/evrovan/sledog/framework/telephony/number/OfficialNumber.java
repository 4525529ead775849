/*
 * Describes a number with an official title and extra info. The title serves as both the number
 * title and the string form, and it joins NumberBase's equality check. The one-argument
 * constructor passes null for both fields.
 */
package com.evrovan.sledog.framework.telephony.number;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class OfficialNumber extends NumberBase {
	private String offisialTitle;
	private String extraInfo;

	public OfficialNumber(PhoneNumber phoneNumber) {
		this(phoneNumber, null, null);
	}

	public OfficialNumber(PhoneNumber phoneNumber, String offisialTitle,
			String extraInfo) {
		super(phoneNumber);
		this.offisialTitle = offisialTitle;
		this.extraInfo = extraInfo;
	}

	/**
	 * TextUtils.equals treats two null titles as equal, so numbers built with the one-argument
	 * constructor match on class and number alone.
	 */
	public boolean equalsWith(OfficialNumber other) {
		return super.equalsWith(other) &&
				TextUtils.equals(offisialTitle, other.getOffisialTitle());
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	@Override
	public String getNumberTitleInfo() {
		return offisialTitle;
	}

	public String getOffisialTitle() {
		return offisialTitle;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	@Override
	public String toString() {
		return getOffisialTitle();
	}

}
