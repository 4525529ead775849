package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

/** A number as the search page found it: its title, rating and the source that named it. */
public class QueryNumber extends NumberBase {
	private String mTitle;
	private float mRating;
	private String mSource;

	public QueryNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public float getRating() {
		return mRating;
	}

	public void setRating(float rating) {
		mRating = rating;
	}

	public String getSource() {
		return mSource;
	}

	public void setSource(String source) {
		mSource = source;
	}

	@Override
	public String getNumberTitleInfo() {
		return mTitle == null ? "" : mTitle;
	}

	@Override
	public String toString() {
		return getNumberTitleInfo();
	}
}
