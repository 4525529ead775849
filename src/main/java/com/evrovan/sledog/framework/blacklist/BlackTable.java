/*
 * Stores blacklist entries in the blacklist table through BaseTable helpers and creates the table
 * on construction if it is absent. Rows become BlackInfoItem objects through cursorToBlackItem.
 * Inserts and updates bind their values as parameters, while lookups and deletes by number put the
 * escaped number into the SQL text. phone_number has no uniqueness rule, so insertOrUpdate keeps
 * one row per number by looking the number up before writing.
 */
package com.evrovan.sledog.framework.blacklist;

import android.database.Cursor;
import android.provider.BaseColumns;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

import java.util.ArrayList;

public class BlackTable extends BaseTable implements BaseColumns {		
	private static final String BLACK_ADD_TIME = "time";
	private static final String BLACK_BLOCKED_TYPE = "blocked_type";
	private static final String BLACK_LIST = "blacklist";
	private static final String BLACK_NAME = "phone_name";
	private static final String BLACK_NUMBER = "phone_number";
	private static final String BLACK_PHONE_MARK = "phone_mark";
	private static final String BLACK_REMARK = "remark";
	private static final String GET_BLACKLIST_COUNT = "SELECT COUNT(_id) FROM " + BLACK_LIST;
	/**
	 * _id is an INTEGER PRIMARY KEY, so the database assigns it on insert; phone_number has no
	 * unique constraint.
	 */
	private static final String CREATE_BLACKLIST = "CREATE TABLE IF NOT EXISTS " + BLACK_LIST + "(_id INTEGER PRIMARY KEY," + BLACK_NUMBER + " TEXT," + BLACK_NAME + " TEXT," + BLACK_PHONE_MARK + " TEXT," + BLACK_BLOCKED_TYPE + " INTEGER, " + BLACK_ADD_TIME + " INTEGER, " + BLACK_REMARK + " TEXT )";

	private void createTable() {
		execQuery(CREATE_BLACKLIST);
	}

	public BlackTable(DB db) {
		super(db);
		this.createTable();
	}	

	public static CursorConverter cursorToBlackItem = new CursorConverter() {
		@Override
		public Object toObject(Cursor c) {
			return cursorToBlackItemFunc(c);
		}
	};
	
	/**
	 * Columns are found by name, so the column order of SELECT * does not matter.
	 */
	final static BlackInfoItem cursorToBlackItemFunc(Cursor c){
		return new BlackInfoItem( c.getInt(c.getColumnIndex(_ID)), c.getString(c.getColumnIndex(BLACK_NUMBER)), c.getString(c
			.getColumnIndex(BLACK_NAME)), c.getString(c.getColumnIndex(BLACK_PHONE_MARK)),
			c.getInt(c.getColumnIndex(BLACK_BLOCKED_TYPE)),
			c.getLong(c.getColumnIndex(BLACK_ADD_TIME)), c.getString(c.getColumnIndex(BLACK_REMARK)));
	}
	
	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private void insert(BlackInfoItem item) {		
		// Leaves out _id so the database assigns a new one; the item's own id field is not
		// updated.
		execQuery(String.format("INSERT INTO %s (%s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?)",
			BLACK_LIST,
			BLACK_NUMBER, BLACK_NAME, BLACK_PHONE_MARK, BLACK_BLOCKED_TYPE, BLACK_ADD_TIME, BLACK_REMARK),
			new Object[] { item.number, item.name, item.mark, item.type, item.addTime, item.remark });
	}

	public void deleteItem(int _id) {		
		execQuery(String.format("DELETE FROM %s WHERE %s=%d", BLACK_LIST, _ID, _id));
	}

	public void deleteItem(String number) {		
		// The number is quoted as a string literal, so only rows whose stored text is exactly
		// equal are removed, with no normalization.
		execQuery(String.format("DELETE FROM %s WHERE %s='%s'", BLACK_LIST, BLACK_NUMBER, escape(number)));
	}

	public ArrayList<BlackInfoItem> getAllBLItems() {	
		// Newest entries come first, ordered by add time.
		String sql=String.format("SELECT * FROM %s ORDER BY %s %s", BLACK_LIST, BLACK_ADD_TIME, "DESC");
		ArrayList<BlackInfoItem> items = new ArrayList<BlackInfoItem>();
		resultListFromQuery(sql,items,cursorToBlackItem);
		return items;
	}

	public BlackInfoItem getBlackByNumber(String number) {
		final Object result=singleResultFromQuery(String.format("SELECT * FROM %s WHERE %s='%s'", BLACK_LIST, BLACK_NUMBER, escape(number)),cursorToBlackItem);
		return result==null?null:(BlackInfoItem) result;
	}

	public int getItemCount() {
		return super.getItemCount(GET_BLACKLIST_COUNT);
	}

	public boolean hasItem(String number) 
	{
		return intFromQuery(String.format("SELECT COUNT(*) FROM %s WHERE %s='%s'", BLACK_LIST, BLACK_NUMBER, escape(number))) >0;
	}

	public void insertOrUpdate(BlackInfoItem item) {
		// Copies the existing row's id into the caller's item so that updateItem targets that row;
		// this changes the caller's object.
		final BlackInfoItem i=getBlackByNumber(item.number);
		if(i==null){
			insert(item);
		}
		else{
			item.id = i.id;
			updateItem(item);
		}
	}

	public void updateItem(BlackInfoItem item) {		
		 // Only mark, blocked type and add time are written, matched by id; the row's number, name
		 // and remark stay as they were.
		 execQuery(String.format("UPDATE %s SET %s=?, %s=?, %s=? WHERE %s=?", BLACK_LIST, BLACK_PHONE_MARK,
		 BLACK_BLOCKED_TYPE, BLACK_ADD_TIME,		
		 _ID),
		 new Object[]{item.mark,item.type,item.addTime,item.id});	
	}

}
