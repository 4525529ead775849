/*
 * Outgoing-call listener that also receives the ringing number of incoming calls.
 */
package com.evrovan.sledog.framework.telephony.monitor;

public interface InCallEventListener extends OutCallEventListener {
		
	public void onRing(String incommingNumber);

}
