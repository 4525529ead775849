/*
 * Base for one kind of blacklist matcher. Items are stored in blMap under their parser-normalized
 * number, and subclasses implement doHit against a parsed PhoneNumber. An item whose number
 * normalizes to an empty string is dropped, and a later item with the same key replaces the
 * earlier one.
 */
package com.evrovan.sledog.framework.blacklist;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.HashMap;
import java.util.Map;

public abstract class BlackListSnapShot {
	protected final Map<String, BlackInfoItem>	blMap	= new HashMap<String, BlackInfoItem>();	
	protected final IPhoneNumberParser	mParser;

	public BlackListSnapShot(IPhoneNumberParser parser) {
		this.mParser = parser;
	}

	public void add(BlackInfoItem item) {
		String nomalizedNumber = mParser.parse(item.number).getNomalizedNumber();
		if (!TextUtils.isEmpty(nomalizedNumber)) {
			blMap.put(nomalizedNumber, item);
		}

	}

	public void clear() {
		blMap.clear();
	}	
	
	public abstract boolean doHit(PhoneNumber number, int type);
}
