/*
 * Number lookups: the client name for a number, and whether it is listed as black or white.
 */
package com.evrovan.sledog.framework.message.block;

import com.evrovan.sledog.framework.service.updatable.IUpdatableSvc;

public interface IClientNumberService extends IUpdatableSvc{
	
	String getClientName(String mobileNumber);
	
	boolean isBlackNumber(String mobileNumber);
	
	boolean isWhiteNumber(String mobileNumber);

}
