/*
 * Resolves a phone number to a display label: the number is normalised by the phone number parser
 * service and looked up in the contact service, both fetched once from SledogSystem when the class
 * loads.
 */
package com.evrovan.sledog.framework.avatar;

import android.text.TextUtils;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.telephony.IContactService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

public final class AvatarUtil {
	public static final String INTENT_ACTION_AUTH_RECEIVER = "auth.AuthActivity.AuthReceiver";
	public static final String INTENT_EXTRA_AUTH_RECEIVER_RESULT = "AuthReceiverResult";
	public static final int AUTH_STATUS_SUCCESS = 1;
	public static final int AUTH_STATUS_ERROR_NET_ERROR = 2;
	private static final IContactService CONTACT_SVC = SledogSystem
			.getCurrent().getService(IContactService.class);

	private static final IPhoneNumberParser PARSER_SVC = SledogSystem
			.getCurrent().getService(IPhoneNumberParser.class);

	public static String getContactNameOrNumber(String number) {
		String contactName = CONTACT_SVC.getName(PARSER_SVC.parse(number));
		// A null or empty name falls back to the raw input, so an unknown "5550100" returns
		// "5550100" unchanged.
		if (!TextUtils.isEmpty(contactName)) {
			return contactName;
		} else {
			return number;
		}
	}

}
