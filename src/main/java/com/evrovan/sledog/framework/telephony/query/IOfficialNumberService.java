package com.evrovan.sledog.framework.telephony.query;

import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.OfficialNumber;

/** Official (public service) numbers known to the app. */
public interface IOfficialNumberService {
	/** The official entry for the number, or null. */
	OfficialNumber query(PhoneNumber number);
}
