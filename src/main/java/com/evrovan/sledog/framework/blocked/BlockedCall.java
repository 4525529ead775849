/*
 * Stores intercepted calls in a blocked_call SQLite table and reads them back as BlockedCallItem
 * objects, newest first. The constructor creates the table if it is absent. Several methods accept
 * a raw SQL condition string that is spliced into the statement, such as the ones
 * BlockedCallCacheService builds. The new_flag column marks unseen entries: rows with flag 1 are
 * counted by getNewCount, timed by getNewestblockTime and reset to 0 by clearNewFlag.
 */
package com.evrovan.sledog.framework.blocked;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

import java.util.ArrayList;

class BlockedCall extends BaseTable implements BaseColumns {

	private static final String BLOCKED_CALL = "blocked_call";
	static final String BLOCKED_CALL_NUMBER = "phone_number";
	static final String BLOCKED_CALL_REGION_CODE = "region_code";
	private static final String BLOCKED_CALL_NAME = "phone_name";
	private static final String BLOCKED_CALL_DATE = "date";
	private static final String BLOCKED_RING_TIME = "ring_time";
	private static final String BLOCKED_CALL_REMARK = "remark";
	private static final String BLOCKED_CALL_NEW_FLAG = "new_flag";

	/**
	 * The columns are number, name, date, ring time, new flag, region code and remark, and _id is
	 * the only key.
	 */
	private static final String CREATE_BLOCKED_CALL = "CREATE TABLE IF NOT EXISTS "
			+ BLOCKED_CALL
			+ "(_id INTEGER PRIMARY KEY,"
			+ BLOCKED_CALL_NUMBER
			+ " TEXT,"
			+ BLOCKED_CALL_NAME
			+ " TEXT,"
			+ BLOCKED_CALL_DATE
			+ " INTEGER,"
			+ BLOCKED_RING_TIME
			+ " INTEGER," + BLOCKED_CALL_NEW_FLAG + " INTEGER," + BLOCKED_CALL_REGION_CODE + " TEXT," + BLOCKED_CALL_REMARK + " TEXT)";

	private static final String GET_BLOCKED_CALL_LIST_COUNT = "SELECT COUNT(" + _ID + ") FROM " + BLOCKED_CALL;
	private static final String GET_BLOCKED_CALL_LIST_COUNT_WHERE = "SELECT COUNT(" + _ID + ") FROM " + BLOCKED_CALL
			+ " WHERE ";
	private static final String GET_BLOCKED_CALL_UN_NEW_COUNT = GET_BLOCKED_CALL_LIST_COUNT + " WHERE "
			+ BLOCKED_CALL_NEW_FLAG + " = 1";
	/**
	 * This bulk update touches only flag-1 rows, so rows that were already cleared stay as they
	 * are.
	 */
	private static final String BLOCKED_CALL_CLEAR_NEW_FLAG = "update " + BLOCKED_CALL + " set " + BLOCKED_CALL_NEW_FLAG
			+ " = 0 WHERE " + BLOCKED_CALL_NEW_FLAG + " = 1";

	public BlockedCall(DB db) {
		super(db);
		createTable();
	}

	private void createTable() {
		execQuery(CREATE_BLOCKED_CALL);
	}

	/**
	 * where is a bare condition without the WHERE keyword; a null or empty value empties the whole
	 * table.
	 */
	void clearList(String where) {

		if (TextUtils.isEmpty(where)) {
			execQuery(String.format("DELETE FROM %s", BLOCKED_CALL));
		} else {
			execQuery(String.format("DELETE FROM %s WHERE %s", BLOCKED_CALL, where));
		}

	}

	void clearNewFlag() {
		execQuery(BLOCKED_CALL_CLEAR_NEW_FLAG);
	}

	/**
	 * Matches number and exact date together, so two calls from one number at different times are
	 * deleted separately. The date is spliced in as text, while the number is bound.
	 */
	void deleteItem(BlockedCallItem item) {
		execQuery(String.format("DELETE FROM %s WHERE %s=? AND %s=%s", BLOCKED_CALL, BLOCKED_CALL_NUMBER,
				BLOCKED_CALL_DATE, String.valueOf(item.date)), new Object[] { item.number });
	}

	/**
	 * An empty or null where returns all rows; matching rows come newest date first.
	 */
	ArrayList<BlockedCallItem> getAllItem(String where) {

		String query = TextUtils.isEmpty(where)
				? String.format("SELECT * FROM %s ORDER BY %s DESC", BLOCKED_CALL, BLOCKED_CALL_DATE)
				: String.format("SELECT * FROM %s WHERE %s ORDER BY %s DESC", BLOCKED_CALL, where, BLOCKED_CALL_DATE);

		ArrayList<BlockedCallItem> result = new ArrayList<BlockedCallItem>();
		resultListFromQuery(query, result, convertToBlockedCall);
		return result;

	}

	int getItemCount() {
		return super.getItemCount(GET_BLOCKED_CALL_LIST_COUNT);
	}

	@Override
	public int getItemCount(String where) {
		// Only null selects the unfiltered count; any other value is appended after WHERE.
		if (where == null)
			return super.getItemCount(GET_BLOCKED_CALL_LIST_COUNT);
		return super.getItemCount(GET_BLOCKED_CALL_LIST_COUNT_WHERE + where);
	}

	int getNewCount() {
		return getNewCount(null);
	}

	/**
	 * key is appended after an "and", which narrows the flag-1 count; for example, the key
	 * region_code='GD' counts new calls from that region.
	 */
	int getNewCount(String key) {
		if (key == null)
			return intFromQuery(GET_BLOCKED_CALL_UN_NEW_COUNT);
		return intFromQuery(String.format("%s%s%s", GET_BLOCKED_CALL_UN_NEW_COUNT, " and ", key));
	}

	long getNewestblockTime() {
		String query = String.format("SELECT MAX(%s) FROM %s WHERE %s = 1", BLOCKED_CALL_DATE, BLOCKED_CALL, BLOCKED_CALL_NEW_FLAG);
		String s = stringFromQuery(query);
		// MAX over no matching rows gives SQL NULL, and a null or empty string here yields 0
		// rather than a parse error.
		return TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
	}

	/**
	 * The region code is not passed in; it is derived by parsing the number with the
	 * IPhoneNumberParser service. The bound values follow the listed column order, ending with new
	 * flag, remark and region.
	 */
	void insertItem(String number, String name, long date, long ringTime, String remark, int newFlag) {
		execQuery(String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?)",
				BLOCKED_CALL, BLOCKED_CALL_NUMBER, BLOCKED_CALL_NAME, BLOCKED_CALL_DATE, BLOCKED_RING_TIME,
				BLOCKED_CALL_NEW_FLAG, BLOCKED_CALL_REMARK, BLOCKED_CALL_REGION_CODE), new Object[] { number, name,
				date, ringTime, newFlag, remark, SledogSystem.getCurrent().getService(
						IPhoneNumberParser.class).parse(number).getRegionCode() });
	}

	/**
	 * Reads only number, name, date, new flag and remark; ring_time and region_code are not copied
	 * into the item.
	 */
	private final BaseTable.CursorConverter convertToBlockedCall = new BaseTable.CursorConverter() {
		@Override
		public Object toObject(Cursor c) {
			BlockedCallItem blockedCall = new BlockedCallItem();
			blockedCall.number = c.getString(c.getColumnIndexOrThrow(BLOCKED_CALL_NUMBER));
			blockedCall.name = c.getString(c.getColumnIndexOrThrow(BLOCKED_CALL_NAME));
			blockedCall.date = c.getLong(c.getColumnIndexOrThrow(BLOCKED_CALL_DATE));
			blockedCall.newFlag = c.getInt(c.getColumnIndexOrThrow(BLOCKED_CALL_NEW_FLAG));
			blockedCall.mark = c.getString(c.getColumnIndexOrThrow(BLOCKED_CALL_REMARK));
			return blockedCall;
		}
	};
}
