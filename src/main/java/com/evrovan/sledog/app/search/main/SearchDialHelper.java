/*
 * Dials a phone number after normalising it: dailOut looks up the IPhoneNumberParser service from
 * the running SledogSystem, parses the raw number, and hands the normalised form with the Activity
 * to PhoneUtil.telPhone.
 */
package com.evrovan.sledog.app.search.main;

import android.app.Activity;

import com.evrovan.sledog.app.phone.PhoneUtil;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

public final class SearchDialHelper {
    public static void dailOut(String number, Activity ac) {
        IPhoneNumberParser numberParser = getNumberParser();
        String nomalizedNumber = numberParser.parse(number).getNomalizedNumber();
        PhoneUtil.telPhone(nomalizedNumber, ac);
    }

    private static IPhoneNumberParser getNumberParser() {
        return SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
    }
}
