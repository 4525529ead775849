/*
 * Callbacks for off-hook and hang-up with the number, plus the priority that CallEventService
 * sorts by, a flag, and an attached PhoneExtraInfo.
 */
package com.evrovan.sledog.framework.telephony.monitor;

public interface OutCallEventListener {
	
	public void onOffHook(String outGoingNumber);
	
	public void onHangUp(String cancelledNumber);
	
	public int getPriority();
	
	public int getFlag();
	
	public PhoneExtraInfo getPhoneExtraInfo();
	
	public void setPhoneExtraInfo(PhoneExtraInfo phoneExtraInfo);

}
