/*
 * Priority levels for call-event listeners, where CallEventService serves higher values first,
 * plus bit flags named for delivering or aborting an event.
 */
package com.evrovan.sledog.framework.telephony.monitor;

public final class CallEventPriorityAndFlags {

	public static final int PRIORITY_HIGHEST = 10000;
	public static final int PRIORITY_HIGHER = 8000;
	public static final int PRIORITY_NORMAL = 5000;
	public static final int PRIORITY_LOWEER = 2000;
	public static final int PRIORITY_LOWEST = 0;
	
	public static final int FLAG_DELIVER_EVENT = 0x0001;
	public static final int FLAG_ABORT_EVENT = 0x0002;

}
