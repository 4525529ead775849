package com.evrovan.sledog.framework.telephony.region;

/** A country calling code with the country's name. */
public class CountryInfo {

	/**
	 * Kept as text, exactly as given.
	 */
	private final String mCode;

	private final String mName;

	public CountryInfo(String code, String name) {
		mCode = code;
		mName = name;
	}

	public String getCode() {
		return mCode;
	}

	public String getName() {
		return mName;
	}
}
