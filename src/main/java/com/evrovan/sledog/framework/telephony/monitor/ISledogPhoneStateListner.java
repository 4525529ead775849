/*
 * Supplies the two listener wrappers that ICallOperator.setListener registers.
 */
package com.evrovan.sledog.framework.telephony.monitor;

public interface ISledogPhoneStateListner {
	public PhoneStateListenerWrapper getInCallPhoneStateListener();
	public PhoneStateListenerWrapper getOutCallPhoneStateListener();
}
