/*
 * Wildcard matcher: each item's number becomes a regular expression, checked against the
 * normalized number of callers who are not contacts.
 */
package com.evrovan.sledog.framework.blacklist;

import android.text.TextUtils;

import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;
import com.evrovan.sledog.framework.telephony.PhoneNumber;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BlackRegexSnapShot extends BlackListSnapShot {

	private IContactService mContactSvc;
	private ArrayList<BlackInfoItem> regexList = new ArrayList<BlackInfoItem>();

	public BlackRegexSnapShot(IPhoneNumberParser parser,IContactService contactsvc) {
		super(parser);
		mContactSvc=contactsvc;		
	}
	/**
	 * Both + and * become \d*, a possibly empty run of digits. For example, "+86*" becomes "*86*"
	 * and then "\d*86\d*", which matches "8612" and "12386". Other regex characters pass through
	 * unchanged.
	 */
	private String format(String numberinput) {
		// 替换*
		return numberinput.replace("+", "*").replace("*", "\\d*");
	}

	@Override
	public void add(BlackInfoItem item) {
		final String matchChar = format(item.number);					
		item.regex=matchChar;
		regexList.add(item);	
	}

	@Override
	public void clear() {
		regexList.clear();
	}

	@Override
	public boolean doHit(PhoneNumber number, int type) {
		String num = number.getNomalizedNumber();
		if (!TextUtils.isEmpty(num)) { 

			// 是否在联系人里
			if (!mContactSvc.isInContact(number)) {
				// 正则匹配

				for (BlackInfoItem item : regexList) {
					// Pattern.matches compiles the stored regex on each call and requires the
					// whole number to match, not just part of it.
					if (Pattern.matches(item.regex, num)) {
						if (item.type == BlackInfoItem.TYPE_ALL || item.type == type) {
							return true;
						}
					}
				}
			}
		}
		return false;

	}

}
