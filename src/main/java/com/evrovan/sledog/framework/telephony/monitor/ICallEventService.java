/*
 * Registry contract for call-event listeners: add, remove and fetch incoming-call and
 * outgoing-call listeners as arrays.
 */
package com.evrovan.sledog.framework.telephony.monitor;

public interface ICallEventService {
	
	public void addInCallTrigger(InCallEventListener eventListener);
	
	public void addOutCallTrigger(OutCallEventListener eventListener);
	
	public InCallEventListener[] getInCallTrigger();
	
	public OutCallEventListener[] getOutCallTrigger();
	
	public void removeInCallTrigger(InCallEventListener eventListener);
	
	public void removeOutCallTrigger(OutCallEventListener eventListener);

}
