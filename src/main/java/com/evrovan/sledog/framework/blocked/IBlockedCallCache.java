/*
 * Declares the operations on a store of blocked calls, alongside IBlockSMSV2Cache: insert, list,
 * count, new-flag handling and search-clause builders, with deletion by item.
 */
package com.evrovan.sledog.framework.blocked;

import java.util.ArrayList;

public interface IBlockedCallCache {
	void deleteItem(BlockedCallItem item);

	void insertItem(String number, String name, long date, long duration, String remark, int type);

	ArrayList<BlockedCallItem> getAllItem(String constrain);

	int getItemCount();

	int getItemCount(String constrain);

	int getNewCount();

	int getNewCount(String constrain);

	long getNewestblockTime();

	void clearNewFlag();

	void clearList(String constrain);

	String constractNumberSerch(String constrain);
	
	String constractRegionSearch(String regionCode);
}
