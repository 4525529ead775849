package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

/**
 * Gives a number a fixed label that is set in the constructor and returned as both the title and
 * the string form.
 */
public class ShortNumber extends NumberBase {
	private String mTitle;

	public ShortNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
		mTitle = "集团短号";
	}

	@Override
	public String getNumberTitleInfo() {
		return mTitle;
	}

	@Override
	public String toString() {
		return mTitle;
	}
}
