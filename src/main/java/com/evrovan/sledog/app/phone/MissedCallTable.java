/*
 * Stores missed-call rows (number, time, duration, empty mark) in the misscall SQLite table, which
 * is created on construction if absent. insertItem writes a row, and getDuration finds the
 * duration stored for a number at a time within 200 of the one given.
 */
package com.evrovan.sledog.app.phone;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

public class MissedCallTable extends BaseTable {

	private static final String CREATE_MISS_CALL_TABLE = "CREATE TABLE IF NOT EXISTS misscall(_id INTEGER PRIMARY KEY,number TEXT,time INTEGER,duration TEXT,mark TEXT)";

	private static final String MISS_CALL = "misscall";
	private static final String MISS_NUMBER = "number";
	private static final String MISS_TIME = "time";
	private static final String MISS_DURATION = "duration";
	private static final String MISS_MARK = "mark";

	public MissedCallTable(DB mDb) {
		super(mDb);
		execQuery(CREATE_MISS_CALL_TABLE);
	}

	public long getDuration(String number, long time) {
		long duration = -1;
		Cursor cursor = null;
		String sql = " select time,duration from " + MISS_CALL + " where "
				+ MISS_NUMBER + " = ? ";
		try {
			cursor = mSqliteDatabase.rawQuery(sql, new String[] { number });
			while (cursor.moveToNext()) {
				// The first row within 200 either way wins, so a stored time of 1000 matches
				// queries from 801 to 1199; no match or a query error leaves -1.
				if (Math.abs(cursor.getLong(0) - time) < 200l) {
					duration = cursor.getLong(1);
					break;
				}
			}
		} catch (Exception e) {
			// query failure yields -1
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return duration;
	}

	public long insertItem(String number, long time, long duration) {
		ContentValues values = new ContentValues();
		values.put(MISS_NUMBER, number);
		values.put(MISS_TIME, time);
		// Integer division turns 1999 into 1, and getDuration returns this divided value.
		values.put(MISS_DURATION, duration / 1000);
		values.put(MISS_MARK, "");
		long rowId = mSqliteDatabase.insert(MISS_CALL, BaseColumns._ID, values);
		return rowId;
	}

}
