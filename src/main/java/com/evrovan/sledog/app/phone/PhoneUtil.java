/*
 * Static helpers for phone numbers, SIM state and dialling. Number normalization and region lookup
 * go through the parser service, and network status goes through the network service; both
 * services are fetched once when the class loads. telPhone and smsPhone start call or SMS
 * activities from a given Activity.
 */
package com.evrovan.sledog.app.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evrovan.sledog.core.network.INetworkStatus;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.network.INetworkStatusService;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

public final class PhoneUtil {
	private static IPhoneNumberParser phoneNumberParser  = SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
	private static INetworkStatusService networkStatusService = SledogSystem.getCurrent().getService(INetworkStatusService.class);
	public static final String SHOW_MISSED_CALL_DIALOG = "show_missed_call_dialog";
	/**
	 *  空号拦截设置的key
	 */
	public static final String BE_BLOCK_NULL_PHONE = "be_block_null_phone_new_key";
	
	public static INetworkStatus getCurrentNetworkStatus(){
		return networkStatusService.currentNetworkStatus();
	}
	
	public static IPhoneNumberParser getIPhoneNumberParser() {
		return phoneNumberParser;
	}
	/**
	 * Null or empty input returns "" without reaching the parser.
	 */
	public static String getNormalizedNumber(String rawNumber){
		if(TextUtils.isEmpty(rawNumber))
			return "";
		else
			return phoneNumberParser.parse(rawNumber).getNomalizedNumber();
	}
	
	public static String getRegionName(String rawNumber){
		if(TextUtils.isEmpty(rawNumber))
			return "";
		else
			return phoneNumberParser.parse(rawNumber).getRegionName();
	}
	
	/**
	 * 是否未插入SIM卡
	 * @return true:无卡
	 */
	public static boolean noSimCard(){
		TelephonyManager telMgr = (TelephonyManager)SledogSystem.getCurrent().getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telMgr.getSimState();
		// Only SIM_STATE_ABSENT counts; unknown, locked or not-ready states return false.
		if(simState == TelephonyManager.SIM_STATE_ABSENT)
			return true;
		else 
			return false;
	}
	
	/**
	 * 这些号码只打开拨号界面,不直接呼叫
	 */
	public static final String[] NUMBER_SPECIAL = new String[]  {"110","120","119","112","122"};
	
	public static void telPhone(String inputNumber, Activity context) {
		try {
			if (TextUtils.isEmpty(inputNumber)) {
				return;
			}

			String callAction = Intent.ACTION_CALL;
			// Only an exact match switches to ACTION_DIAL, so "110" opens the dialer while "110 "
			// or "0110" is called directly.
			for (String number : NUMBER_SPECIAL) {
				if (number.equalsIgnoreCase(inputNumber)) {
					callAction = Intent.ACTION_DIAL;
					break;
				}
			}

			// '#' is escaped to %23 so Uri.parse keeps it in the number instead of treating it as
			// the start of a fragment. Exceptions, including a refused call, are only printed.
			Intent dialIntent = new Intent(callAction, Uri.parse("tel:"
					+ inputNumber.replace("#", "%23")));
			context.startActivity(dialIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void smsPhone(String num,
			Activity context) {
		try {
			Uri smsUri = Uri.parse("smsto:" + num);
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
			context.startActivity(smsIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
