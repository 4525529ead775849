package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

/** A number as the search page found it, with its rating. */
public class QueryNumber extends CloudNumber {
	/**
	 * 0 until setRating is called.
	 */
	private float mRating;

	public QueryNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	public float getRating() {
		return mRating;
	}

	public void setRating(float rating) {
		mRating = rating;
	}
}
