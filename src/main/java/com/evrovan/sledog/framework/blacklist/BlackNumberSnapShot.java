/*
 * Exact-number matcher over blMap, whose keys are normalized numbers stored by the base add.
 */
package com.evrovan.sledog.framework.blacklist;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class BlackNumberSnapShot extends BlackListSnapShot {

	public BlackNumberSnapShot(IPhoneNumberParser parser) {
		super(parser);

	}

	private BlackInfoItem getBlackItem(PhoneNumber number) {

		BlackInfoItem item = null;
		String key = number.getNomalizedNumber();
		String localNumber=number.getLocalNumber();

		if (!TextUtils.isEmpty(key)) {
			item = blMap.get(key);
		}

		// 尝试本地号码搜索
		if (item == null && !TextUtils.isEmpty(localNumber) && !key.equals(localNumber)) {
			return blMap.get(localNumber);
		}

		return item;

	}

	@Override
	public boolean doHit(PhoneNumber number, int type) {
		BlackInfoItem item = getBlackItem(number);
		if (item != null && (item.type == BlackInfoItem.TYPE_ALL || item.type == type))
			return true;
		else
			return false;
	}

}
