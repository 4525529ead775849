/*
 * Local number lookup over a common and a personal package, returning a marked number with a flag,
 * plus each package's service info.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.util.Pair;

import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

public interface ILocalNumberService {
	Pair<UserMarkedNumber, Integer> findFromLocal(PhoneNumber num);
	SvcInfo getCommonPackageInfo();
	SvcInfo getPersonalPackageInfo();
}
