/*
 * Plain holder that pairs a spam verdict with two integer flags, pingbackFlag and blockInfo, all
 * set by its constructor.
 */
package com.evrovan.sledog.framework.message.block;

public class MessageInfo {

	public boolean isSpam = false;

	public int pingbackFlag = 0;

	public int blockInfo = 0;

	public MessageInfo(boolean isSpam, int pingbackFlag, int blockInfo) {
		super();
		this.isSpam = isSpam;
		this.pingbackFlag = pingbackFlag;
		this.blockInfo = blockInfo;
	}

}
