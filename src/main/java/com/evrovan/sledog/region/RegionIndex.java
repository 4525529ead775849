package com.evrovan.sledog.region;

import com.evrovan.sledog.framework.telephony.region.CountryCodes;
import com.evrovan.sledog.framework.telephony.region.CountryInfo;

/** International calling codes (the CountryCodes table) as code/name pairs. */
public final class RegionIndex {

	private final CountryCodes mCountries = new CountryCodes();

	public CodeNamePair findCountryByCode(String code) {
		CountryInfo info = mCountries.getCountry(code);
		// An unknown code gives null; otherwise each call makes a new pair.
		return info == null ? null : new CodeNamePair(info.getCode(), info.getName());
	}
}
