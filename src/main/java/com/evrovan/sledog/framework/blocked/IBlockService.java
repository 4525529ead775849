/*
 * Exposes the blocked-SMS cache and the blocked-call cache through one getter each.
 */
package com.evrovan.sledog.framework.blocked;

public interface IBlockService {
	
	public IBlockSMSV2Cache getIBlockSMSV2Cache();
	
	public IBlockedCallCache getIBlockedCallCache();
	
}
