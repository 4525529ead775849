/*
 * Matches numbers whose region code appears in an item's name. Items are kept unparsed in their
 * own list instead of blMap.
 */
package com.evrovan.sledog.framework.blacklist;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.ArrayList;

public class BlackMainRegionSnapShot extends BlackListSnapShot {

	ArrayList<BlackInfoItem> numberList = new ArrayList<BlackInfoItem>();
	private IContactService mContactSvc;

	public BlackMainRegionSnapShot(IPhoneNumberParser parser,IContactService contactsvc) {
		super(parser);
		mContactSvc=contactsvc;		
	}

	@Override
	public void add(BlackInfoItem item) {
		numberList.add(item);
	}

	@Override
	public void clear() {
		numberList.clear();
	}

	@Override
	public boolean doHit(PhoneNumber number, int type) {

		String mainRegion=number.getRegionCode();
		if (!TextUtils.isEmpty(mainRegion)) { 

			if (numberList.isEmpty() ) {  
				return false;
			}

			for (BlackInfoItem item : numberList) {																				
				// contains is a substring test, so a name listing several codes matches any of
				// them; for example, the name "010,021" hits region "021". Contacts are exempt,
				// and isInContact runs only after the name and type checks pass.
				if (!TextUtils.isEmpty(item.name) && item.name.contains(mainRegion) 											
					&& (item.type == BlackInfoItem.TYPE_ALL || item.type == type) 											
					&&!mContactSvc.isInContact(number))	{
					
					return true;
				}
			}
		}		

		//为空、未匹配或者在联系人中的
		return false;
	}
}
