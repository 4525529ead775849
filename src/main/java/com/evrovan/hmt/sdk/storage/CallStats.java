package com.evrovan.hmt.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Call Statistics
 *
 */
public final class CallStats {
	private SQLiteDatabase database = null;

	/**
	 * 构造函数
	 * @param database 存放count表的数据库
	 */
	public CallStats(SQLiteDatabase database) {
		this.database = database;
	}
	
	/**
	 * get the count from the database
	 * @param name	count name
	 * @return the count, -1 on error
	 */
	private int getCount(String name) {
		// -1 marks a missing row, a null cursor or a query error, so callers can tell "no counter"
		// apart from a stored zero.
		int count = -1;
		try {
			Cursor cur = this.database.query("count", new String[] { "number" },
					"name = ?", new String[] { String.valueOf(name) }, null, null, null);
			if (cur == null) {
				return count;
			}
			// Only the first matching row is read; if a name were inserted twice, later rows would
			// be ignored.
			if ( cur.moveToPosition(0)) {
				count = cur.getInt(0);
			}
			cur.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * set the count in the database
	 * @param name	count name
	 * @param value	new count
	 */
	private void setCount(String name, int value) {
		ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        initialValues.put("number", value);
        try {
        	// Updates every row with this name; if no row exists nothing is written and no error
        	// is raised, so a counter must be created by insertCount first.
        	database.update("count", initialValues, "name = ?", new String[] { String.valueOf(name) });
        } catch(SQLiteException e){
        	e.printStackTrace();
        }
	}

	/**
	 * Each new counter starts at 0. Calling this again for the same name adds a second row,
	 * because name has no unique constraint.
	 */
	private void insertCount(String name) {
		try {
			ContentValues initialValues = new ContentValues();
			initialValues.put("name", name);
			initialValues.put("number", 0);
			this.database.insert("count", "_id", initialValues);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化计数器值
	 */
	public final void initCounters() {
		insertCount("call");
		insertCount("hit_local");
		insertCount("hit_net");
	}

	/**
	 * increment the specified counter 
	 * @param name	counter name
	 */
	public final void increment(String name) {
		int count = getCount(name);
		// A counter that was never created is left alone rather than created here.
		if (count == -1) {
			return;
		}
		setCount(name, ++count);
	}

	/**
	 * decrement the specified counter, not below 0
	 * @param name	counter name
	 * @param val	amount to subtract
	 */
	public final void decrement(String name, int val) {
		int v = getCount(name);
		// When the read fails, v is -1 and the result clamps to 0, so the update still runs and
		// writes 0. Example: v=12, val=40 gives 0, not -28.
		setCount(name, Math.max(0, v - val));
	}
	/**
	 * get the call summary string
	 * @return 统计数据，call计数不超过30时返回null
	 */
	public final String getSummary() {	
		// minimum report
		boolean enough = (getCount("call") > 30);
		// The threshold is strict: a call count of exactly 30 still returns null.
		if (!enough) { // -- null will be returned until we get enough count data
			return null; 
		}
		// Example output: "all=42&loc=10&net=7". recordStats relies on this exact order and on the
		// three "&"-separated fields.
		StringBuffer summary = new StringBuffer();
		summary.append("all=").append(String.valueOf(getCount("call"))+"&");
		summary.append("loc=").append(String.valueOf(getCount("hit_local"))+"&");
		summary.append("net=").append(String.valueOf(getCount("hit_net")));
		return summary.toString();
	} 
}
