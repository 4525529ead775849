/*
 * Holds the result of parsing one phone number string: the raw input, which the constructor
 * rejects when null or empty, plus digit-only, normalized and local forms, a country, a region and
 * a numeric category. Every field except the raw number starts unset and is filled only through
 * the package-private setters by the parser in this package, so callers see only what parsing
 * reached. getFormattedNumber and toString combine the region code and name with the local part.
 */
package com.evrovan.sledog.phone;

import android.text.TextUtils;

public final class NumberInfo {
	private String rawNumber;
	private String digits;
	private String localNumber;
	private String normalizedNumber;
	
	private String countryCode;
	private String countryName;
	
	private String regionCode;
	private String regionName;
	
	/**
	 * 号码类别
	 * <p>
	 * 0为默认类别<br>
	 * 1为11位手机号<br>
	 * 2为固定电话(可带区号)<br>
	 * 3为国际电话<br>
	 * 4为000或+0后接19x前缀的号码
	 */
	private int type = 0;
	
	public NumberInfo(String number) {
		if(TextUtils.isEmpty(number)) {
			throw new IllegalArgumentException("empty raw number");
		}
		this.rawNumber = number;
	}
	/**
	 * 解析的本地部分
	 * @param number 本地部分号码
	 */
	final void setLocalNumber(String number) {
		localNumber = number;
	}
	
	final void setDigits(String number) {
		digits = number;
	}
	
	final void setNormalizedNumber(String number) {
		normalizedNumber = number;
	}
	/**
	 * 获取原始的号码串
	 * @return raw number
	 */
	public final String getRawNumber() {
		return rawNumber;
	}
	
	public final String getDigits() {
		return digits;
	}
	
	public final String getNormalizedNumber() {
		return normalizedNumber;
	}
	
	public final String getLocalNumber() {
		return localNumber;
	}
	/**
	 * Only category 2 (fixed line) prepends the region code, so region 021 and local 12345678 give
	 * 02112345678. Any other category, or a fixed line with no region code, returns the local part
	 * alone, which is null if parsing never set it.
	 */
	public final String getFormattedNumber() {
		if(type == 2) { // with region code
			if(TextUtils.isEmpty(regionCode)) {
				return localNumber;
			}else {
				StringBuilder builder = new StringBuilder(regionCode);
				builder.append(localNumber);
				return builder.toString();
			}
		}else {
			return localNumber;
		}
	}
	/**
	 * @return region code
	 * <p>code like 021, 0513 etc
	 */
	public final String getRegionCode() {
		return regionCode;
	}
	/**
	 * 和code对应的省市名
	 * <p>Shanghai, Nanjing
	 * @return region name
	 */
	public final String getRegionName() {
		return regionName;
	}
	
	final void setType(int type) {
		this.type = type;
	}
	final void setCountry(String code, String name) {
		countryCode = code;
		countryName = name;
	}
	final void setRegion(String code, String name) {
		regionCode = code;
		regionName = name;
	}
	@Override
	public final String toString() {
		// Joins the formatted number and region name with a hyphen, and String.format prints an
		// unset value as the text null.
		return String.format("%s-%s", getFormattedNumber(), regionName);
	}
}
