/*
 * Looks a phone number up in one local source and returns the marked number with an integer flag,
 * and reports the source's current service info.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.util.Pair;

import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

public interface ILocalNumber {
	Pair<UserMarkedNumber, Integer> findFromLocal(PhoneNumber phoneNumber);
	SvcInfo getCurrentSvcInfo();	
}
