package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

/** A number nobody has named; it may carry the tag users marked it with. */
public class UnknownNumber extends NumberBase {
	private String mTag;

	public UnknownNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	public String getTag() {
		return mTag;
	}

	public void setTag(String tag) {
		mTag = tag;
	}

	@Override
	public String getNumberTitleInfo() {
		// Never null: an untagged number shows as the empty string, and toString does too.
		return mTag == null ? "" : mTag;
	}

	@Override
	public String toString() {
		return getNumberTitleInfo();
	}
}
