/*
 * Region matcher over blMap. Because items go through the base add, a blocked region's item number
 * must normalize to exactly the string getRegionCode returns; a null or empty region code finds
 * nothing.
 */
package com.evrovan.sledog.framework.blacklist;

import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

public class BlackRegionSnapShot extends BlackListSnapShot {

	private IContactService mContactSvc;

	public BlackRegionSnapShot(IPhoneNumberParser parser,IContactService contactsvc) {
		super(parser);
		mContactSvc=contactsvc;		
	}
	
	@Override
	public boolean doHit(PhoneNumber number, int type) {
		
		//搜索区号
		BlackInfoItem item=blMap.get(number.getRegionCode());	
		
		//匹配: 项目存在 && 不在联系人中 && (=All 或 ==type)
		return (item!=null && 
			!mContactSvc.isInContact(number) &&
			(item.type == BlackInfoItem.TYPE_ALL || item.type == type)
			);
	}

}
