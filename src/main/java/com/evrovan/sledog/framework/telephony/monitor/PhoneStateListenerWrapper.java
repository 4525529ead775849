/*
 * PhoneStateListener that carries its own PhoneExtraInfo, so each listener instance can be tagged
 * as card one, card two or dual-card without affecting the others.
 */
package com.evrovan.sledog.framework.telephony.monitor;

import android.telephony.PhoneStateListener;

public class PhoneStateListenerWrapper extends PhoneStateListener{
	
	private PhoneExtraInfo mPhoneExtraInfo = new PhoneExtraInfo();
	
	public PhoneExtraInfo getPhoneExtraInfo(){
		return mPhoneExtraInfo;		
	}
	
	public void setAsCardOne(){
		mPhoneExtraInfo.setCardIndex(PhoneExtraInfo.DUAL_CARD_NO_1);
	}
	
	public void setAsCardTwo(){
		mPhoneExtraInfo.setCardIndex(PhoneExtraInfo.DUAL_CARD_NO_2);
	}
	
	public void setAsDualCard(){
		mPhoneExtraInfo.setAsDualCard();
	}
	
}
