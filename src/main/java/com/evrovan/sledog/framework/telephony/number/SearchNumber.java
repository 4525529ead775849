/*
 * Subclass that adds no state; its toString only delegates to the superclass.
 */
package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class SearchNumber extends CloudNumber {

	public SearchNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
