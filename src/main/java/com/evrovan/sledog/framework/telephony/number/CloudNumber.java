package com.evrovan.sledog.framework.telephony.number;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

/** A number named by the server. */
public class CloudNumber extends NumberBase {

	public CloudNumber(PhoneNumber phoneNumber) {
		super(phoneNumber);
		setSource(SRC_CLOUD);
	}
}
