package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

/** A number named by the server or the search page: the name (title) and the source that gave it. */
public class CloudNumber extends NumberBase {
	private String mTitle;
	private String mSourceName;

	public CloudNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getSource() {
		return mSourceName;
	}

	public void setSource(String source) {
		mSourceName = source;
	}

	@Override
	public String getNumberTitleInfo() {
		// Never null: a number with no title shows as the empty string.
		return mTitle == null ? "" : mTitle;
	}

	@Override
	public String toString() {
		// Same text as the title, so the number prints as its name.
		return getNumberTitleInfo();
	}
}
