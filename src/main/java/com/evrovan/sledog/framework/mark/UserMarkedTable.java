/*
 * Stores per-phone-number mark records in the SQLite table markphone: the number, its tag text, a
 * marked or unmark state string, a time and an integer mark type. Records are matched by number
 * rather than by _id: insertOrUpdate looks a number up and then updates or inserts, and single
 * updates and deletes filter on the number column. Every row read back becomes a MarkItem through
 * the shared converter. The constructor creates or alters the table according to the database's
 * previous version.
 */
package com.evrovan.sledog.framework.mark;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

import java.util.ArrayList;

class UserMarkedTable extends BaseTable{
	private static final String MARK_TABLE = "markphone";
	private static final String MARK_NUMBER = "number";
	private static final String MARK_TAG = "tag";
	private static final String MARK_STATE = "mark";
	private static final String MARK_STATE_MARKED = "marked";
	private static final String MARK_STATE_UNMARK = "unmark";
	private static final String MARK_TIME = "mark_time";
	private static final String MARK_TYPE = "mark_type";
	
	private static final String ADD_MARK_TIME_COLUMNS = "Alter table markphone add mark_time TEXT";
	
	private static final String CREATE_MARK_PHONE_TABLE = String.format("CREATE TABLE IF NOT EXISTS %s (%s  INTEGER PRIMARY KEY, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s INTEGER DEFAULT 0)",
																					MARK_TABLE,
																					BaseColumns._ID,
																					MARK_NUMBER,
																					MARK_TAG,
																					MARK_STATE,
																					MARK_TIME,
																					MARK_TYPE
																					);
	
	/**
	 * Returns at most five unmarked rows per call.
	 */
	private static final String SQL_QUERY_ALL_UNMARKED_ITEMS = String.format("select * from %s where %s='%s' LIMIT 5", MARK_TABLE,MARK_STATE,MARK_STATE_UNMARK);
	private static final String SQL_QUERY_ALL_ITEMS = String.format("select * from %s",MARK_TABLE);
	/**
	 * %%s survives this first format as a literal %s, which querySingleItem fills with the escaped
	 * number.
	 */
	private static final String SQL_QUERY_SINGLE_ITEM = String.format("select * from %s where %s='%%s'", MARK_TABLE, MARK_NUMBER);
	private static final String SQL_QUERY_MARK_COUNT = String.format("select count(*) from %s", MARK_TABLE);
	
	
	private static final String ADD_MARK_TYPE_COLUMNS =String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 0",
			  																MARK_TABLE,MARK_TYPE);
	
	
	private static BaseTable.CursorConverter converter = new CursorConverter() {
		
		@Override
		public Object toObject(Cursor cursor) {

			int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			String number = cursor.getString(cursor.getColumnIndex(UserMarkedTable.MARK_NUMBER));
			String tag = cursor.getString(cursor.getColumnIndex(UserMarkedTable.MARK_TAG));
			String mark_time = cursor.getString(cursor.getColumnIndex(UserMarkedTable.MARK_TIME));
			int mark_type = 0;
			
			try {
				// Read inside its own try so a failed read leaves the type at 0.
				mark_type = cursor.getInt(cursor.getColumnIndex(UserMarkedTable.MARK_TYPE));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// mark is true only when the state column reads exactly "marked"; "unmark", any other
			// value or a failed read gives false.
			boolean mark = false;
			try {
				mark = UserMarkedTable.MARK_STATE_MARKED.equals(cursor.getString(cursor.getColumnIndex(UserMarkedTable.MARK_STATE)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return new MarkItem(id, number, tag,mark_time,mark_type, mark);
		}
	};
	
	
	public UserMarkedTable(DB db) {
		super(db);
		createTable(db);
	}
	
	private void createTable(DB db){
		int pre_ver = db.getPreviousVersion();
		// Upgrade path by previous version: 5 adds mark_time and then mark_type, 15 adds only
		// mark_type, 30 changes nothing; a previous version of 0 creates the full table, which
		// already has both columns.
		if (pre_ver == 0) {
			this.execQuery(CREATE_MARK_PHONE_TABLE);
		} else {
			if (pre_ver <= 8) {
				this.execQuery(ADD_MARK_TIME_COLUMNS);
			}
			if(pre_ver <=22){
				this.execQuery(ADD_MARK_TYPE_COLUMNS);
			}
		}
	}

	/* 转义SQL字符串字面量中的单引号 */
	private static String escape(String value){
		// Doubles single quotes so a value can sit inside a quoted SQL literal: O'Neil becomes
		// O''Neil; null passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	private ContentValues genContentValues(String number, String tag, boolean mark,int mark_type){
		ContentValues values = new ContentValues();
		values.put(MARK_NUMBER, number);
		values.put(MARK_TAG, tag);
		values.put(MARK_STATE, mark? MARK_STATE_MARKED : MARK_STATE_UNMARK);
		// The time is the current epoch milliseconds, refreshed on every insert and update,
		// setAsMarked included.
		values.put(MARK_TIME, System.currentTimeMillis());
		values.put(MARK_TYPE,mark_type);
		return values;
	}
	
	private void insert(String number, String tag, boolean mark,int mark_type) {
		mSqliteDatabase.insert(MARK_TABLE, null,
				genContentValues(number, tag, mark,mark_type));
	}

	private void update(String number, String tag, boolean mark,int mark_type) {
		// Updates every row whose number matches, since the where clause is on number, not _id.
		mSqliteDatabase.update(MARK_TABLE,
				genContentValues(number, tag, mark,mark_type), MARK_NUMBER + " = '"
						+ escape(number) + "'", null);
	}

	public int getMarkCount() {
		return getItemCount(SQL_QUERY_MARK_COUNT);
	}
	
	public void insertOrUpdate(String number,String tag,boolean mark,int mark_type){
		// Check-then-write by number, so each call runs a lookup query before the insert or
		// update.
		if (isInTable(number)) {
			update(number, tag, mark,mark_type);
		} else {
			insert(number, tag, mark,mark_type);
		}
	}
	
	/* 条件查询 */
	public boolean isInTable(String number){
		// Relies on querySingleItem returning null whenever the query yields nothing that is a
		// MarkItem.
		return querySingleItem(number) != null;
	}
	
	
	public ArrayList<MarkItem> queryAllItems(){
		ArrayList<MarkItem> items = new ArrayList<MarkItem>();
		resultListFromQuery(SQL_QUERY_ALL_ITEMS, items, converter);
		return items == null ? null : items;
	}

	public MarkItem querySingleItem(String number){
		Object o = singleResultFromQuery(String.format(SQL_QUERY_SINGLE_ITEM, escape(number)), converter);
		
		return o instanceof MarkItem ? (MarkItem) o : null;
	}
	
	public ArrayList<MarkItem> queryUnMarkedItems(){
		ArrayList<MarkItem> items = new ArrayList<MarkItem>();
		resultListFromQuery(SQL_QUERY_ALL_UNMARKED_ITEMS, items, converter);
		return items == null ? null : items;
	}

	/* 条件删除 */
	public void removeItem(String number) {
		mSqliteDatabase.delete(MARK_TABLE,
				String.format("%s='%s'", MARK_NUMBER, escape(number)), null);
	}
	
	
	public void removeItems(int mark_type){
		// %d formats the int directly, so no quoting or escaping is needed.
		mSqliteDatabase.delete(MARK_TABLE, 
				               String.format("%s=%d",MARK_TYPE,mark_type), null);
	}


	/* 在标记完号码以后执行 */
	public void setAsMarked(MarkItem markItem) {
		// Rewrites the row with the marked state, keeping the item's tag and type but giving it a
		// new mark_time.
		update(markItem.getNumber(), markItem.getTag(), true,markItem.getMarkType());
	}
	
	/*批量操作,记录下哪些记录被标记*/
	public void setAsMarked(ArrayList<MarkItem> toSet){
		// A null or empty batch is a no-op; otherwise each item is updated with its own statement.
		if(toSet == null || toSet.size() == 0){
			return;
		}
		
		for(MarkItem item : toSet){
			setAsMarked(item);
		}
	}

}
