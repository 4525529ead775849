/*
 * Pairs a phone number with a call record item given at construction and exposes that item through
 * a getter. The title and string forms stay the base class's empty strings.
 */
package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.query.CallRecordItem;

public class ShowCallTimeNumber extends NumberBase {
	private CallRecordItem callRecordItem;

	public ShowCallTimeNumber(PhoneNumber phoneNumber,
			CallRecordItem callRecordItem) {
		super(phoneNumber);
		this.callRecordItem = callRecordItem;
	}

	public CallRecordItem getCallRecordItem() {
		return callRecordItem;
	}

}
