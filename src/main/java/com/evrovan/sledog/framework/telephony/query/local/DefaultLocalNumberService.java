/*
 * Looks a phone number up in two local number sources, the personal one first and then the
 * universal one, and reports the service info of each. findFromLocal returns null when either
 * source is missing or the number has no normalized form. Otherwise it returns a pair whose first
 * is the personal hit, or else the universal hit, and whose second ORs together the flags of every
 * source it consulted. getPartLocalNumber joins both sources' partial lists and needs both to be
 * LocalNumberBase instances.
 */
package com.evrovan.sledog.framework.telephony.query.local;

import android.text.TextUtils;
import android.util.Pair;

import com.evrovan.sledog.framework.service.updatable.SvcInfo;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.UserMarkedNumber;

import java.util.ArrayList;

public class DefaultLocalNumberService implements ILocalNumberService{
	private ILocalNumber mPersonality;
	private ILocalNumber mUniversality;

	public DefaultLocalNumberService(ILocalNumber universality,ILocalNumber personality){
		mUniversality = universality;
		mPersonality = personality;
	}
	
	@Override
	public Pair<UserMarkedNumber, Integer> findFromLocal(PhoneNumber phoneNumber) {
		// A null result means lookup is impossible, unlike a non-null pair with a null number,
		// which means nothing was found.
		if(null == mPersonality || null == mUniversality) return null;
		if (TextUtils.isEmpty(phoneNumber.getNomalizedNumber()))  return null;
		UserMarkedNumber rlt = null;
		int flag = 0;
		Pair<UserMarkedNumber,Integer> pair = mPersonality.findFromLocal(phoneNumber);
		if (null != pair) {
			rlt = pair.first;
			flag = flag | pair.second;
		}
		
		// The universal source is asked only when the personal one gave no number; its flags are
		// ORed in, so personal (null, 2) plus universal (num, 1) gives (num, 3).
		if (rlt == null) {
			pair = mUniversality.findFromLocal(phoneNumber);
			if (null != pair) {
				rlt = pair.first;
				flag = flag | pair.second;
			}
		}
		
		return new Pair<UserMarkedNumber, Integer>(rlt, flag);
	}

	@Override
	public SvcInfo getCommonPackageInfo() {
		return mUniversality.getCurrentSvcInfo();
	}

	@Override
	public SvcInfo getPersonalPackageInfo() {
		return mPersonality.getCurrentSvcInfo();
	}

	public ArrayList<String> getPartLocalNumber() {
		// These casts throw ClassCastException if either source is not a LocalNumberBase; personal
		// entries come first in the result.
		ArrayList<String> uniPersons = ((LocalNumberBase)mPersonality).getPartLocalNumber();
		ArrayList<String> uniNumber = ((LocalNumberBase)mUniversality).getPartLocalNumber();
		ArrayList<String> phoneNumbers = new ArrayList<String>();
		if (null != uniPersons) {
			phoneNumbers.addAll(uniPersons);
		}
		if (null != uniNumber) {
			phoneNumbers.addAll(uniNumber);
		}
		return phoneNumbers;		
	}

	public ILocalNumber getPersonality() {
		return mPersonality;
	}

	public ILocalNumber getUniversality() {
		return mUniversality;
	}

	

}
