package com.evrovan.sledog.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Base of the tables kept in the app database: runs statements and turns query rows into objects
 * through a CursorConverter. SQLite errors are printed, not thrown.
 */
public abstract class BaseTable {

	/** Turns the cursor's current row into an object. */
	public interface CursorConverter {
		Object toObject(Cursor c);
	}

	protected DB mDB;

	protected SQLiteDatabase mSqliteDatabase;

	public BaseTable(DB db) {
		mDB = db;
		// A null db leaves the database null; every helper then catches the NullPointerException,
		// prints it and returns its default.
		mSqliteDatabase = db == null ? null : db.getDataBase();
	}

	protected void execQuery(String sql) {
		try {
			mSqliteDatabase.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void execQuery(String sql, Object[] args) {
		try {
			mSqliteDatabase.execSQL(sql, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected int intFromQuery(String sql) {
		return intFromQuery(sql, 0);
	}

	protected int intFromQuery(String sql, int defaultValue) {
		Cursor c = null;
		try {
			c = mSqliteDatabase.rawQuery(sql, null);
			// Only the first column of the first row is read; a query with no rows gives the
			// default.
			if (c.moveToFirst()) {
				return c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, the early return inside the try too.
			if (c != null) c.close();
		}
		return defaultValue;
	}

	protected String stringFromQuery(String sql) {
		Cursor c = null;
		try {
			c = mSqliteDatabase.rawQuery(sql, null);
			if (c.moveToFirst()) {
				return c.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return null;
	}

	protected int getItemCount(String sql) {
		return intFromQuery(sql, 0);
	}

	/**
	 * The converter sees only the first row; null when there are no rows, the query fails or the
	 * converter throws.
	 */
	protected Object singleResultFromQuery(String sql, CursorConverter converter) {
		Cursor c = null;
		try {
			c = mSqliteDatabase.rawQuery(sql, null);
			if (c.moveToFirst()) {
				return converter.toObject(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected void resultListFromQuery(String sql, List result, CursorConverter converter) {
		Cursor c = null;
		try {
			c = mSqliteDatabase.rawQuery(sql, null);
			// Rows the converter maps to null are left out; after a failure, the rows added before
			// it stay in the list.
			while (c.moveToNext()) {
				Object o = converter.toObject(c);
				if (o != null) result.add(o);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) c.close();
		}
	}
}
