/*
 * Contract for looking up the stored string for a phone number.
 */
package com.evrovan.sledog.framework.blocked.preset;

import com.evrovan.sledog.framework.telephony.PhoneNumber;

public interface IBlockPresetService {
	public String query(PhoneNumber number);
}
