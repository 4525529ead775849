package com.evrovan.sledog.framework.telephony;

/** Classifies a dialled or received number (mobile, fixed line, foreign, ...) and finds its region. */
public interface IPhoneNumberParser {
	/**
	 * Returns the number's kind and region.
	 */
	PhoneNumber parse(String phoneNumber);

	/** The number's digits without +86/0086, separators and IP-call prefix. */
	String normalizePhoneNumber(String phoneNumber);
}
