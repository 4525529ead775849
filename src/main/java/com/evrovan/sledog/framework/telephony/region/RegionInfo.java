package com.evrovan.sledog.framework.telephony.region;

/** An area code with its region (city) name. */
public class RegionInfo {

	/**
	 * Kept as text, so a leading 0 is not lost.
	 */
	private final String mRegionCode;

	private final String mRegionName;

	public RegionInfo(String regionCode, String regionName) {
		mRegionCode = regionCode;
		mRegionName = regionName;
	}

	public String getRegionCode() {
		return mRegionCode;
	}

	public String getRegionName() {
		return mRegionName;
	}
}
