package com.evrovan.sledog.app.util;

import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.telephony.IContactService;

/** The contacts as the system's contact service sees them. */
public final class ContactService {

	private ContactService() {
	}

	public static boolean isInContact(String number) {
		return SledogSystem.getCurrent().getService(IContactService.class).isInContact(number);
	}
}
