/*
 * Holds a summary of the most recent call for a number (type, duration, time) together with a
 * count, and answers whether that call was an answered incoming one.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.provider.CallLog;

public class CallRecordItem {
	private int lastCallType;
	private long lastCallDuring;
	private long lastCallTime;
	private int inCallCount;

	public CallRecordItem(int lastCallType, long lastCallDuring,
			long lastCallTime, int inCallCount) {
		super();
		this.lastCallType = lastCallType;
		this.lastCallDuring = lastCallDuring;
		this.lastCallTime = lastCallTime;
		this.inCallCount = inCallCount;
	}

	public int getInCallCount() {
		return inCallCount;
	}

	public long getLastCallDuring() {
		return lastCallDuring;
	}

	public long getLastCallTime() {
		return lastCallTime;
	}

	/**
	 * True only when the last call was CallLog.Calls.INCOMING_TYPE with a duration above zero, so
	 * an incoming call with duration 0 gives false.
	 */
	public boolean isLastCallInAndOffHooked() {
		return (lastCallType == CallLog.Calls.INCOMING_TYPE)
				&& lastCallDuring > 0;
	}

	@Override
	public String toString() {
		return "type:"+lastCallType+" lastCallDuring:"+lastCallDuring+" lastCallTime:"+lastCallTime+" inCallCount:"+inCallCount;
	}
}
