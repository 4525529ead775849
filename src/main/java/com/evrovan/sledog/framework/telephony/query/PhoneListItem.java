/*
 * Holds one call-list row: phone number, duration, date, mark and region.
 */
package com.evrovan.sledog.framework.telephony.query;

public class PhoneListItem {
	public String phone;
	public long duration;
	public long date;
	public String mark;
	
	public String region;
	
	/**
	 * Copies each field in turn; null input gives null.
	 */
	public static PhoneListItem copy(PhoneListItem src) {
		if (src == null) {
			return null;
		}
		
		PhoneListItem dst = new PhoneListItem();
		dst.phone = src.phone;
		dst.region = src.region;
		dst.duration = src.duration;
		dst.date = src.date;
		dst.mark = src.mark;
		return dst;
	}
}
