/*
 * Caches per-number lookup results in the SQLite table t_cache_number, one row per number string,
 * each holding a flag, a type and a JSON string. insertOrUpdate calls query to choose between
 * insert and update. Both of those write the row under the normalized number, and again under the
 * local number when it is non-empty and different, so a later lookup by either form finds it.
 * query tries the normalized form first, falls back to the local form, and builds its result
 * through CacheNumberCursorConverter.
 */
package com.evrovan.sledog.framework.telephony.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.BaseTable.CursorConverter;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.framework.telephony.PhoneNumber;
import com.evrovan.sledog.framework.telephony.number.CacheNumber;

class CacheNumberTable extends BaseTable {
	private static final String CACHE_NUMBER_TABLE = "t_cache_number";

	private static final String CACHE_NUMBER = "number";
	private static final String CACHE_NUMBER_FLAG = "flag";
	private static final String CACHE_NUMBER_TYPE = "type";
	private static final String CACHE_NUMBER_JSON = "json_str";

	public static final int CACHE_NUMBER_FLAG_STILL_SEARCH_NET = 1;
	public static final int CACHE_NUMBER_FLAG_NOT_SEARCH_NET = 2;

	private static final String CREATE_CACHE_NUMBER_TABLE = String
			.format("CREATE TABLE IF NOT EXISTS %s ( %s TEXT, %s TEXT, %s INTEGER, %s TEXT)",
					CACHE_NUMBER_TABLE, CACHE_NUMBER,
					CACHE_NUMBER_FLAG, CACHE_NUMBER_TYPE, CACHE_NUMBER_JSON);
	
	public CacheNumberTable(DB db) {
		super(db);
		// Creating the table in the constructor means queries work on a fresh database, and IF NOT
		// EXISTS makes building a second instance harmless.
		createTable();
	}

	public void createTable() {
		execQuery(CREATE_CACHE_NUMBER_TABLE);
	}

	/**
	 * Removes only rows whose number column equals the argument exactly, so a row written under
	 * the other form of the same number stays.
	 */
	public void delete(String number) {
		String sql = String.format(
				"DELETE FROM %s WHERE %s=?", CACHE_NUMBER_TABLE,
				CACHE_NUMBER);
		mSqliteDatabase.execSQL(sql, new Object[] { number });
	}

	private void insert(CacheNumber cacheNumber) {
		String phoneNumber = cacheNumber.getPhoneNumber().getNomalizedNumber();
		String localNumber = cacheNumber.getPhoneNumber().getLocalNumber();
		String sql = String.format("INSERT INTO %s "
				+ "(%s, %s, %s, %s) VALUES ( ?, ?, ?, ?)", CACHE_NUMBER_TABLE,
				CACHE_NUMBER, CACHE_NUMBER_FLAG, CACHE_NUMBER_TYPE,
				CACHE_NUMBER_JSON);
		execQuery(sql, new Object[] { phoneNumber, cacheNumber.getFlag(),
				cacheNumber.getType(), cacheNumber.getJsonStr() });

		// Example: normalized "+8613800000000" and local "13800000000" give two rows with the same
		// flag, type and JSON, while an empty local number, or one equal to the normalized one,
		// gives a single row.
		if (!"".equals(localNumber)
				&& !localNumber.equals(phoneNumber)) {
			execQuery(sql, new Object[] { localNumber, cacheNumber.getFlag(),
					cacheNumber.getType(), cacheNumber.getJsonStr() });
		}
	}

	private void update(CacheNumber cacheNumber) {
		String phoneNumber = cacheNumber.getPhoneNumber().getNomalizedNumber();
		String localNumber = cacheNumber.getPhoneNumber().getLocalNumber();
		String sql = String.format("UPDATE %s SET  %s=?, %s=?, %s=? "
				+ "where %s=?", CACHE_NUMBER_TABLE, CACHE_NUMBER_FLAG,
				CACHE_NUMBER_TYPE, CACHE_NUMBER_JSON, CACHE_NUMBER);
		execQuery(sql, new Object[] { cacheNumber.getFlag(),
				cacheNumber.getType(), cacheNumber.getJsonStr(), phoneNumber });

		if (!"".equals(localNumber)
				&& !localNumber.equals(phoneNumber)) {
			execQuery(sql, new Object[] { cacheNumber.getFlag(),
					cacheNumber.getType(), cacheNumber.getJsonStr(),
					localNumber });
		}
	}

	public void insertOrUpdate(CacheNumber cacheNumber) {
		// Any exception from the lookup or the writes is caught and dropped here, so the caller
		// gets no error signal.
		try {
			if (null == query(cacheNumber.getPhoneNumber())) {
				insert(cacheNumber);
			} else {
				update(cacheNumber);
			}
		} catch (Exception e) {
		}
	}

	public CacheNumber query(PhoneNumber phoneNumber) {
		CacheNumber retNumber = null;
		if (phoneNumber != null) {
			String normalizedNumber = phoneNumber.getNomalizedNumber();
			// The number is written into the SQL as a quoted literal rather than a bound argument,
			// so a'b becomes 'a''b'.
			String sql = String.format("SELECT * FROM %s WHERE %s='%s'",
					CACHE_NUMBER_TABLE, CACHE_NUMBER, escape(normalizedNumber));
			Object cacheNumber = singleResultFromQuery(sql,
					new CacheNumberCursorConverter(phoneNumber));
			
			String localNumber = phoneNumber.getLocalNumber();
			// The local-form lookup runs only when the first lookup missed and both forms are
			// non-empty and differ.
			if(null == cacheNumber && !TextUtils.isEmpty(normalizedNumber) && !TextUtils.isEmpty(localNumber) && !normalizedNumber.equals(localNumber)) {
				sql = String.format("SELECT * FROM %s WHERE %s='%s'",
						CACHE_NUMBER_TABLE, CACHE_NUMBER, escape(localNumber));
				cacheNumber = singleResultFromQuery(sql,
						new CacheNumberCursorConverter(phoneNumber));
			}
			
			retNumber = (cacheNumber == null) ? null : (CacheNumber) cacheNumber;
		}
		return retNumber;
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	class CacheNumberCursorConverter implements CursorConverter {
		private PhoneNumber mPhoneNumber;

		public CacheNumberCursorConverter(PhoneNumber phoneNumber) {
			this.mPhoneNumber = phoneNumber;
		}

		@Override
		public Object toObject(Cursor cursor) {
			int flag = cursor.getInt(cursor.getColumnIndexOrThrow("flag"));
			int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
			String jsonStr = cursor.getString(cursor
					.getColumnIndexOrThrow("json_str"));

			// The result is built from the PhoneNumber the caller passed, not from the stored
			// number column, so a hit on the local form still carries the number that was asked
			// for.
			CacheNumber cachedNumber = new CacheNumber(mPhoneNumber);
			cachedNumber.setFlag(flag);
			cachedNumber.setType(type);
			cachedNumber.setJsonStr(jsonStr);
			return cachedNumber;
		}
	}
}
