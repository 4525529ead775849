/*
 * Holds the blocked-call and blocked-SMS caches passed to its constructor and returns those same
 * instances from its getters.
 */
package com.evrovan.sledog.framework.blocked;

public class BlockedService implements IBlockService {


	private IBlockedCallCache blockedCallCache;
	private IBlockSMSV2Cache blockSmsV2Cache;

	
	public BlockedService(IBlockedCallCache blockedCallCache, IBlockSMSV2Cache blockSmsV2Cache){
		this.blockedCallCache = blockedCallCache;
		this.blockSmsV2Cache = blockSmsV2Cache;
	}
	
	@Override
	public IBlockSMSV2Cache getIBlockSMSV2Cache() {
		return blockSmsV2Cache;
	}

	@Override
	public IBlockedCallCache getIBlockedCallCache() {
		return blockedCallCache;
	}

}
