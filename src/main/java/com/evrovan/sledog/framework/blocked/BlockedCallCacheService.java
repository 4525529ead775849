/*
 * Implements IBlockedCallCache by passing each call to a single BlockedCall table built on the
 * given DB. It also has two helpers that build the raw SQL condition strings that the where and
 * key parameters take.
 */
package com.evrovan.sledog.framework.blocked;

import com.evrovan.sledog.core.database.DB;

import java.util.ArrayList;

public class BlockedCallCacheService implements IBlockedCallCache {

	private BlockedCall bcdb;

	public BlockedCallCacheService(DB db) {
		bcdb = new BlockedCall(db);
	}

	@Override
	public void clearList(String where) {
		bcdb.clearList(where);
	}

	@Override
	public void clearNewFlag() {
		bcdb.clearNewFlag();
	}

	@Override
	public String constractNumberSerch(String number) {
		// Suffix match: the number 5551234 gives phone_number LIKE '%5551234', so stored numbers
		// with any prefix also match. The %% in the format emits one literal %.
		return String.format("%s LIKE '%%%s'", BlockedCall.BLOCKED_CALL_NUMBER,
				number == null ? null : number.replace("'", "''"));
	}

	@Override
	public String constractRegionSearch(String region) {
		// %S upper-cases the value, so gd becomes region_code='GD'; quotes are doubled first.
		return String.format("%s='%S'", BlockedCall.BLOCKED_CALL_REGION_CODE,
				region == null ? null : region.replace("'", "''"));
	}

	@Override
	public void deleteItem(BlockedCallItem item) {
		bcdb.deleteItem(item);
	}

	@Override
	public ArrayList<BlockedCallItem> getAllItem(String where) {
		return bcdb.getAllItem(where);
	}

	@Override
	public int getItemCount() {
		return bcdb.getItemCount();
	}

	@Override
	public int getItemCount(String key) {
		return bcdb.getItemCount(key);
	}

	@Override
	public int getNewCount() {
		return bcdb.getNewCount();
	}

	@Override
	public int getNewCount(String key) {
		return bcdb.getNewCount(key);
	}

	@Override
	public long getNewestblockTime() {
		return bcdb.getNewestblockTime();
	}

	@Override
	public void insertItem(String number, String name, long date, long ringTime, String remark, int newFlag) {
		bcdb.insertItem(number, name, date, ringTime, remark, newFlag);
	}

}
