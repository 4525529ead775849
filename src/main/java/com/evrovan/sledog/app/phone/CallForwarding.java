/*
 * Dials preset tel: service strings through the system call activity, choosing between two sets by
 * carrier. setPhoneService asks isTeleCom whether the network or ready SIM's operator name
 * contains 电信, then uses the first string if so and the second otherwise. The public setters each
 * pass one string from each set. isCallForwardNumber recognizes numbers that contain fragments of
 * those same strings.
 */
package com.evrovan.sledog.app.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class CallForwarding {

	
	/**
	 * In these tel: URIs %23 is the escaped '#', which Uri.parse would otherwise take as the start
	 * of a fragment.
	 */
	private static final String DISABLE_SERVICE = "tel:%23%2367%23";
	private static final String DISABLE_WAIT = "tel:%2343%23";
	private static final String ENABLE_SERVICE_HALT = "tel:**67*13701110216%23";
	private static final String ENABLE_SERVICE_POWER_OFF = "tel:**67*13810538911%23";
	private static final String ENABLE_SERVICE_EMPTY = "tel:**67*13800000000%23";
	private static final String ENABLE_WAIT = "tel:*43%23";
	
	private static final String DISABLE_WAIT_TELECOM = "tel:*740";
	private static final String ENABLE_WAIT_TELECOM = "tel:*74";
	
	
	private static final String DISABLE_SERVICE_TELECOM = "tel:*900";
	private static final String ENABLE_SERVICE_TELECOM_HALT = "tel:*9013701110216";
	private static final String ENABLE_SERVICE_TELECOM_POWER_OFF = "tel:*9013810538911";
	private static final String ENABLE_SERVICE_TELECOM_EMPTY="tel:*9013800000000";
	

	/** 手动设置空号*/
	public static void SetEmpty(Context context){
		setPhoneService(context, ENABLE_SERVICE_TELECOM_EMPTY, ENABLE_SERVICE_EMPTY);
	}
	

	
	public static boolean isTeleCom(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String op=tm.getNetworkOperatorName();
		
		// The SIM operator name is read only when the SIM is ready; in any other state sim stays
		// null and only the network name is checked.
		String sim=null;
		int simState = tm.getSimState();
		switch (simState) {
		case TelephonyManager.SIM_STATE_READY:
			sim=tm.getSimOperatorName();
			break;
		default:
			break;
		}
		
		if (!TextUtils.isEmpty(op)&&op.indexOf("电信")!=-1)
			return true;
		if (!TextUtils.isEmpty(sim)&&sim.indexOf("电信")!=-1)
			return true;
		return false;
	}
	
	public static void SetPowerOff(Context context){
		setPhoneService(context, ENABLE_SERVICE_TELECOM_POWER_OFF, ENABLE_SERVICE_POWER_OFF);
	}
	public static void Cancel(Context context){
		setPhoneService(context, DISABLE_SERVICE_TELECOM, DISABLE_SERVICE);
	}
	
	public static void SetHalt(Context context){
		setPhoneService(context, ENABLE_SERVICE_TELECOM_HALT, ENABLE_SERVICE_HALT);
	}
	
	/**
	 * ACTION_CALL dials the string at once rather than showing it in a dialer. Any exception from
	 * startActivity, such as a missing call permission, is swallowed without feedback.
	 */
	private static void setPhoneService(Context context,String Teleom,String noTeleonm){
		Intent iCall = new Intent(Intent.ACTION_CALL);
		if(isTeleCom(context))
			iCall.setData(Uri.parse(Teleom));
		else {
			iCall.setData(Uri.parse(noTeleonm));
		}
		try {
			context.startActivity(iCall);
		} catch (Exception e) {
			// ignored
		}
	}
	
	public static void waitCall(Context context){
		setPhoneService(context, ENABLE_WAIT_TELECOM, ENABLE_WAIT);
	}
	
	public static void waitCallCancel(Context context){
		setPhoneService(context, DISABLE_WAIT_TELECOM, DISABLE_WAIT);
	}
	
	/**
	 * Checks plain '#' text, not %23. "*90" matches both carrier service strings, "*74" both
	 * carrier wait strings, and "43#" both "*43#" and "#43#". num must not be null.
	 */
	public static boolean isCallForwardNumber(String num){
		if(num.indexOf("##67#") != -1 ||num.indexOf("**67*") != -1 || num.indexOf("*90") != -1
				|| num.indexOf("43#") !=-1 || num.indexOf("*74")!=-1){
			return true;
		}
		else
			return false;
	}
	
}
