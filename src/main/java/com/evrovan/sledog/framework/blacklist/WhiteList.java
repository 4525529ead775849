/*
 * Keeps a SQLite whitelist table of phone numbers and reads its rows back as WhiteItem objects.
 * Each row carries a name, a mark, a permit type, an add time, start and end times and a remark.
 * The constructor creates the table if it is absent, so an instance can be queried right away.
 * Reads go through query or getPermitNumber, which both map rows with the converToWhite converter.
 * A permit type of 3 matches any requested type in lookups, and insertItem uses that lookup to
 * decide whether to insert.
 */
package com.evrovan.sledog.framework.blacklist;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

import java.util.ArrayList;
import java.util.List;

public class WhiteList extends BaseTable implements BaseColumns {

	/**
	 * WHITE_REMARK_NUMBER and WHITE_REMARK_REGION appear in no column of the CREATE statement
	 * below.
	 */
	public static final String WHITE_LIST = "WHITELIST";
	public static final String WHITE_NUMBER = "PHONE_NUMBER";
	public static final String WHITE_NAME = "PHONE_NAME";
	public static final String WHITE_PHONE_MARK = "PHONE_MARK";
	public static final String WHITE_PERMIT_TYPE = "PERMIT_TYPE";
	public static final String WHITE_ADD_TIME = "ADD_TIME";
	public static final String WHITE_PERMIT_START = "START_TIME";
	public static final String WHITE_PERMIT_END = "END_TIME";
	public static final String WHITE_REMARK = "REMARK_TYPE";
	public static final String WHITE_REMARK_NUMBER = "NUMBER";
	public static final String WHITE_REMARK_REGION = "REGION";

	/**
	 * _id is the only key; the phone number has no unique constraint, so one number can occupy
	 * several rows, for example one per permit type.
	 */
	private static final String CREATE_WHITELIST = "CREATE TABLE IF NOT EXISTS "
			+ WHITE_LIST
			+ "(_id INTEGER PRIMARY KEY,"
			+ WHITE_NUMBER
			+ " TEXT,"
			+ WHITE_NAME
			+ " TEXT,"
			+ WHITE_PHONE_MARK
			+ " TEXT,"
			+ WHITE_PERMIT_TYPE
			+ " INTEGER, "
			+ WHITE_ADD_TIME
			+ " INTEGER, "
			+ WHITE_PERMIT_START
			+ " INTEGER, "
			+ WHITE_PERMIT_END
			+ " INTEGER, "
			+ WHITE_REMARK
			+ " TEXT "
			+ ")";
	private static final String GET_WHITELIST_COUNT = "SELECT COUNT(" + _ID + ") FROM " + WHITE_LIST;

	public WhiteList(DB db) {
		super(db);
		// CREATE TABLE IF NOT EXISTS leaves an existing table and its rows untouched.
		createTable();
	}

	/**
	 * Always stores 0 as the start and end time; the remark argument is stored as the remark.
	 */
	private void insert(String number, String name, String phoneMark, int permitType, String remark) {
		// All values are bound through ? placeholders, and the add time is the wall-clock
		// milliseconds at the moment of insert.
		execQuery(String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				WHITE_LIST, WHITE_NUMBER, WHITE_NAME, WHITE_PHONE_MARK, WHITE_PERMIT_TYPE, WHITE_ADD_TIME,
				WHITE_PERMIT_START, WHITE_PERMIT_END, WHITE_REMARK),
				new Object[] { number, name, phoneMark, permitType, System.currentTimeMillis(), 0, 0,
						remark });
	}

	public void createTable() {
		execQuery(CREATE_WHITELIST);
	}

	/**
	 * Removes every row for the number, whatever its permit type.
	 */
	public void deleteItem(String number) {
		execQuery(String.format("DELETE FROM %s WHERE %s=?", WHITE_LIST, WHITE_NUMBER), new Object[] { number });
	}

	public int getItemCount() {
		return super.getItemCount(GET_WHITELIST_COUNT);
	}

	/**
	 * Applies no filter on permit type, so every row is returned; an empty table gives an empty
	 * list.
	 */
	public List<WhiteItem> getPermitNumber() {
		String query = String.format("SELECT * FROM %s", WHITE_LIST);
		List<WhiteItem> result = new ArrayList<WhiteItem>();
		resultListFromQuery(query, result, converToWhite);
		return result;
	}

	public boolean hasItem(String phoneNum, int permitType) {
		WhiteItem item = query(phoneNum, permitType);
		return item != null;
	}

	public void insertItem(String number, String name, String phoneMark, int permitType, String remark) {
		query(number, 3);
		// Only an existing type-3 row blocks the insert, because hasItem(number, 3) matches type 3
		// alone. For example, with a type-1 row already stored, a call with permitType 1 adds a
		// second row.
		if (!hasItem(number, 3))
			insert(number, name, phoneMark, permitType, remark);
	}

	/**
	 * The SQL is built by string formatting, with single quotes doubled so that O'Neil becomes
	 * 'O''Neil' inside the literal; singleResultFromQuery converts the result, or the method gives
	 * null when nothing matches.
	 */
	public WhiteItem query(String number, int permitType) {
		// rows of permit type 3 match any requested type
		String q = String.format("SELECT * FROM %s WHERE %s='%s' AND (%s=%d OR %s=%d) ", WHITE_LIST, WHITE_NUMBER,
				number == null ? null : number.replace("'", "''"), WHITE_PERMIT_TYPE, 3, WHITE_PERMIT_TYPE,
				permitType);
		Object res = singleResultFromQuery(q, converToWhite);
		return res == null ? null : (WhiteItem) res;
	}

	/**
	 * Sets the permit type on every row of this number; moving a row to or from type 3 changes
	 * which lookups find it.
	 */
	public void updataBlockType(String phoneNum, int newBolckType) {
		String query = String.format("UPDATE %s SET %s=? WHERE %s=?", WHITE_LIST, WHITE_PERMIT_TYPE, WHITE_NUMBER);

		execQuery(query, new Object[] { newBolckType, phoneNum });

	}

	/**
	 * Writes the name argument into the PHONE_MARK column, not PHONE_NAME, on every row of the
	 * number.
	 */
	public void updataWhitePhoneMark(String phoneNum, String name) {

		String query = String.format("UPDATE %s SET %s=? WHERE %s=?", WHITE_LIST, WHITE_PHONE_MARK, WHITE_NUMBER);

		execQuery(query, new Object[] { name, phoneNum });

	}

	/**
	 * The permit type column is read into mBlockedType and the add time into data.
	 */
	private BaseTable.CursorConverter converToWhite = new BaseTable.CursorConverter() {
		@Override
		public Object toObject(Cursor c) {
			WhiteItem item = new WhiteItem();
			item.mNumber = c.getString(c.getColumnIndexOrThrow(WHITE_NUMBER));
			item.mName = c.getString(c.getColumnIndexOrThrow(WHITE_NAME));
			item.mPhoneMark = c.getString(c.getColumnIndexOrThrow(WHITE_PHONE_MARK));
			item.mBlockedType = c.getInt(c.getColumnIndexOrThrow(WHITE_PERMIT_TYPE));
			item.data = c.getLong(c.getColumnIndexOrThrow(WHITE_ADD_TIME));
			item.mStart = c.getInt(c.getColumnIndexOrThrow(WHITE_PERMIT_START));
			item.mEnd = c.getInt(c.getColumnIndexOrThrow(WHITE_PERMIT_END));
			item.mark = c.getString(c.getColumnIndexOrThrow(WHITE_REMARK));
			return item;
		}
	};

}
