/*
 * Base for tags attached to a parsed number: it keeps the NumberInfo given at construction and a
 * settable timestamp, and its string form is empty unless a subclass overrides it.
 */
package com.evrovan.sledog.phone.tag;

import com.evrovan.sledog.phone.NumberInfo;

public class PhoneTag {
	private NumberInfo phoneNumber;
	private long timestamp;
	private boolean enabled = true;
	public PhoneTag(NumberInfo info) {
		phoneNumber = info;
	}
	
	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public String toString() {
		return "";
	}
}
