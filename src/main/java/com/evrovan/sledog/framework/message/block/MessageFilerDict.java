package com.evrovan.sledog.framework.message.block;

/**
 * A filter's verdict: the weight it adds (negative lets the message pass at once), the info code
 * of the decision and the pingback flag it sets.
 */
public class MessageFilerDict {
	private final int mWeight;
	private final int mInfo;
	private final int mPingbackFlag;

	/**
	 * All three are final and unchecked, so a filter's negative weight reaches the scorer as
	 * given.
	 */
	public MessageFilerDict(int weight, int info, int pingbackFlag) {
		mWeight = weight;
		mInfo = info;
		mPingbackFlag = pingbackFlag;
	}

	public int getWeight() {
		return mWeight;
	}

	public int getInfo() {
		return mInfo;
	}

	public int getPingbackFlag() {
		return mPingbackFlag;
	}
}
