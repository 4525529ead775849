/*
 * Stores user marks, a keyword table and call counters in one private SQLite file behind a lazily
 * created singleton. open must be called first: it opens the file, creates a CallStats over the
 * same handle and brings the schema to version 2. saveUserMark, getUserMark and deleteUserMark
 * read and write marks keyed by number. The record methods bump counters through CallStats.
 * getSummary returns them as "all=..&loc=..&net=..", and recordStats takes that same string back
 * and subtracts the reported amounts.
 */
package com.evrovan.hmt.sdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

/**
 * SDK 数据持久化 存储和访问
 *
 */
public final class SdkDatabase {
	private SQLiteDatabase database = null;
	private CallStats callStats = null;
	private static SdkDatabase instance = null;
	
	/**
	 * @return SdkDatabase单例
	 */
	public static SdkDatabase getInstance(){
		// Later calls return the same object; database and callStats stay null until open runs.
		if(instance == null){
			instance = new SdkDatabase();
		}
		return instance;
	}
	
	/**
	 * Drops the prefix length and parses the rest, e.g. "all=" with "all=42" gives 42; the prefix
	 * text itself is not compared, and non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private static int parseCount(String prefix, String data) {
		String countStr = data.substring(prefix.length(), data.length());
		return Integer.parseInt(countStr);
	}
	
	/**
	 * 打开数据库，并按版本创建或升级表
	 * @param context
	 */
	public final void open(Context context) {
		try {
			this.database = context.openOrCreateDatabase("hmtsdk.db", Context.MODE_PRIVATE, null);
			callStats = new CallStats(this.database);
			// A newly created file reports version 0.
			int ver = this.database.getVersion();
			switch (ver) {
			// Case 0 has no break, so a new database falls into case 1 and gets all three tables,
			// the counters and version 2 in one pass; a version 1 file gets only the count table,
			// and version 2 or higher does nothing.
			case 0: // 创建数据库
				try {
					this.database.beginTransaction();
					this.database.execSQL("CREATE TABLE IF NOT EXISTS keyword(_id INTEGER PRIMARY KEY,key TEXT)");
					this.database.execSQL("CREATE TABLE IF NOT EXISTS usermark(_id INTEGER PRIMARY KEY,number TEXT,mark TEXT)");
					this.database.setTransactionSuccessful();
					this.database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
			case 1: // 升级到版本2：创建count表
				try {
					this.database.beginTransaction();
					this.database.execSQL("CREATE TABLE IF NOT EXISTS count(_id INTEGER PRIMARY KEY,name TEXT,number INTEGER)");
					this.database.setTransactionSuccessful();
					this.database.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Counter rows must exist before increment can work, because getCount returns -1
				// for a missing row and increment then does nothing.
				callStats.initCounters();
				// Setting version 2 makes later opens take the default branch.
				this.database.setVersion(2);
				return;
			default: return;
			}

		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/** 
	 * 从计数中扣除已上报的统计结果
	 * @param smry 之前获取的统计结果
	 */
	public final void recordStats(String smry) {
		// Null or empty summaries, and strings that do not split into exactly three parts, are
		// ignored.
		if (!TextUtils.isEmpty(smry)) {
			String[] splits = smry.split("&");
			if (splits.length == 3) {
				// For "all=31&loc=10&net=5", 31, 10 and 5 are subtracted; decrement clamps at 0,
				// and calls counted after the summary was taken remain.
				int count = parseCount("all=", splits[0]);
				callStats.decrement("call", count);
				count = parseCount("loc=", splits[1]);
				callStats.decrement("hit_local", count);
				count = parseCount("net=", splits[2]);
				callStats.decrement("hit_net", count);
			}
		}
	}

	/**
	 * 保存用户标记
	 * @param number 电话号码
	 * @param mark 自定义标记
	 * @return 保存结果
	 */
	public final boolean saveUserMark(String number, String mark) {
		// An existing non-empty mark selects an update, and otherwise a new row is inserted.
		String orgMark = getUserMark(number);
		boolean supportMark = true;
		// 使用数据库update更新
		if (!TextUtils.isEmpty(orgMark)) {
			ContentValues initialValues = new ContentValues();
	        initialValues.put("number", number);
	        initialValues.put("mark", mark);
	        try {
	        	database.update("usermark", initialValues, "number = ?", new String[] { String.valueOf(number) });
	        } catch(SQLiteException e){
	        	e.printStackTrace();
	        }
			// Returns true even if the update threw; only a failed insert reports false.
			return supportMark;
		}
		// 如果原来SQLite没有，则insert插入之
		try{
			ContentValues initialValues = new ContentValues();
			initialValues.put("number", number);
			initialValues.put("mark", mark);
			database.insert("usermark", "_id", initialValues);
		}catch (SQLiteException e) {
			supportMark = false;
		}
		return supportMark;
	}

	/**  
	 * 根据电话号码拿到自定义标记
	 * @param number 电话号码
	 * @return 自定义标记
	 */
	public final String getUserMark(String number) {
		String userMark = null;
		try {
			Cursor cur = this.database.query("usermark", new String[] { "mark" },
															"number = ?", new String[] { String.valueOf(number) }, null, null, null);
			if (cur == null){
				return userMark;
			}
			
			// Only the first matching row's mark is returned.
			if ( cur.moveToPosition(0)) {
				userMark = cur.getString(0);
			}
			cur.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
			userMark = null;
		}
		return userMark;
	}

	/**
	 * 记录一次call接口调用
	 */
	public final void recordCall() {

		callStats.increment("call");
	}

	/**
	 * 记录一次本地命中
	 */
	public final void recordLocalHit() {
		callStats.increment("hit_local");
	}

	/** 
	 * 删除一条用户自定义标记
	 * @param number
	 * @return 删除结果
	 */
	public final boolean deleteUserMark(String number) {
		// Returns false when open has not set a database.
		if (this.database == null) {
			return false;
		}
		String where = "delete from usermark where number = ?";
		try {
			this.database.execSQL(where, new Object[] { String.valueOf(number) });
		} catch (SQLiteException e) {
			// The SQLiteException reaches the caller instead of being turned into false.
			throw e;
		}
		return true;
	}

	/**
	 * 记录一次云查询命中
	 */
	public final void recordNetHit() {
		callStats.increment("hit_net");
	}

	/**
	 * 获取统计结果的string
	 * @return 统计结果的string，数据不足时为null
	 */
	public final String getSummary() {		
		// Null until the call counter exceeds 30.
		return callStats.getSummary();
	}
}
