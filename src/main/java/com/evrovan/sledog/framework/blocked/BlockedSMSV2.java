/*
 * Stores blocked text messages in the SQLite table blocked_sms_v2, using BaseTable's helpers such
 * as execQuery, intFromQuery, stringFromQuery and resultListFromQuery. The constructor creates the
 * table and adds columns missing from older databases, so it must finish before any other call.
 * Each row carries a new_flag that drives the unseen counts. It also carries a report_status text
 * that places rows in the error or omit report lists; the literals used here are 'report_success',
 * 'report_block_fail' and 'report_ommit_fail'. Several methods take caller-built where text and
 * paste it straight into SQL.
 */
package com.evrovan.sledog.framework.blocked;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;
import com.evrovan.sledog.core.sys.SledogSystem;
import com.evrovan.sledog.framework.message.ReportSMSItem;
import com.evrovan.sledog.framework.telephony.IPhoneNumberParser;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseColumns supplies the _ID name used as the integer primary key.
 */
class BlockedSMSV2 extends BaseTable implements BaseColumns{

	private static final String BLOCKED_SMS_V2_TABLE = "blocked_sms_v2";
	static final String BLOCKED_SMS_V2_NUMBER = "phone_number";
	final static String BLOCKED_SMS_V2_REGION_CODE = "region_code";
	private static final String BLOCKED_SMS_V2_NAME = "phone_name";
	private static final String BLOCKED_SMS_V2_DATE = "date";
	private static final String BLOCKED_SMS_V2_CONTENT = "sms_content";
	private static final String BLOCKED_SMS_V2_NEW_FLAG = "new_flag";
	private static final String BLOCKED_SMS_V2_MSGTYPE = "msg_type";
	private static final String BLOCKED_SMS_V2_CATEGORY = "CATEGORY";
	private static final String BLOCKED_SMS_V2_REMARK = "remark";
	private static final String BLOCKED_SMS_V2_REPORT_STATUS = "report_status";
	private static final String BLOCKED_SMS_V2_DUAL_SIM = "simid";
	/**
	 * Both unreported queries select date, phone_number and sms_content in that order, because
	 * getUnReportedList reads them by position 0, 1 and 2.
	 */
	private static final String BLCOK_SMS_GET_UNREPORTED_ERROR_SMS = "SELECT date, phone_number, sms_content FROM blocked_sms_v2 WHERE report_status ='report_block_fail'";
	private static final String BLCOK_SMS_GET_UNREPORTED_OMMIT_SMS = "SELECT date, phone_number, sms_content FROM blocked_sms_v2 WHERE report_status ='report_ommit_fail'";
	
	private static final String BLOCKED_SMS_REMARK = "remark";
	
	/**
	 * IF NOT EXISTS lets the constructor run this every time without harm when the table already
	 * exists; the full schema already holds report_status and simid.
	 */
	private static final String CREATE_BLOCKED_SMS_V2 = 
		    "CREATE TABLE IF NOT EXISTS " + BLOCKED_SMS_V2_TABLE + "(" 
			+ _ID + " INTEGER PRIMARY KEY," 
			+ BLOCKED_SMS_V2_NUMBER + " TEXT," 
			+ BLOCKED_SMS_V2_NAME + " TEXT," 
			+ BLOCKED_SMS_V2_DATE + " INTEGER," 
			+ BLOCKED_SMS_V2_CONTENT + " TEXT," 
			+ BLOCKED_SMS_V2_REGION_CODE + " TEXT," 
			+ BLOCKED_SMS_V2_NEW_FLAG + " INTEGER," 
			+ BLOCKED_SMS_V2_MSGTYPE + " INTEGER,"
			+ BLOCKED_SMS_V2_CATEGORY + " INTEGER,"
			+ BLOCKED_SMS_REMARK + " TEXT,"
			+ BLOCKED_SMS_V2_REPORT_STATUS + " TEXT,"
			+ BLOCKED_SMS_V2_DUAL_SIM + " INTEGER" + ")";
	/**
	 * Built once when the class loads; it lists the dates of rows still flagged new, latest first,
	 * for getNewestblockTime.
	 */
	private static final String BLOCKED_SMS_V2_GET_NEWEST_SMS_TIME = 
		String.format(
			"SELECT %s FROM %s WHERE %s = 1 ORDER BY %s DESC"
			, new Object[] { BLOCKED_SMS_V2_DATE
			               , BLOCKED_SMS_V2_TABLE
			               , BLOCKED_SMS_V2_NEW_FLAG
			               , BLOCKED_SMS_V2_DATE });
	/**
	 * Applied by the constructor only to databases whose previous version is low enough to lack
	 * these columns.
	 */
	private static final String ADD_DUAL_SIM_COLUMNS = "Alter table blocked_sms_v2 add simid INTEGER";
	private static final String ADD_REPORT_SMS_STATUS_COLUMNS = "Alter table blocked_sms_v2 add report_status TEXT";
	
	/**
	 * Marks every unseen row as seen in one statement, so getNewCount() drops to 0 afterwards.
	 */
	private static final String BLOCKED_SMS_V2_CLEAR_NEW_FLAG = "update blocked_sms_v2 set new_flag = 0 WHERE new_flag = 1";
	
	private static final String GET_BLOCKED_SMS_V2_LIST_COUNT = "SELECT COUNT(_id) FROM blocked_sms_v2";
	private static final String GET_BLOCKED_SMS_V2_LIST_COUNT_WHERE = "SELECT COUNT(_id) FROM blocked_sms_v2 WHERE ";
	private static final String GET_BLOCKED_SMS_V2_UN_NEW_COUNT = "SELECT COUNT(_id) FROM blocked_sms_v2 WHERE new_flag = 1";
	

	/**
	 * Reads columns by name; getColumnIndexOrThrow throws IllegalArgumentException if a column is
	 * absent, so the queries here that use it all select *. Region code, report status and simid
	 * are not copied into the item.
	 */
	private CursorConverter curserToSmsBlockItem = new CursorConverter() {

		@Override
		public Object toObject(Cursor cursor) {
			BlockedSMSItemV2 item = new BlockedSMSItemV2();
			item.number = cursor.getString(cursor.getColumnIndexOrThrow(BLOCKED_SMS_V2_NUMBER));
			item.name = cursor.getString(cursor.getColumnIndexOrThrow(BLOCKED_SMS_V2_NAME));
			item.date = cursor.getLong(cursor.getColumnIndexOrThrow(BLOCKED_SMS_V2_DATE));
			item.body = cursor.getString(cursor.getColumnIndexOrThrow(BLOCKED_SMS_V2_CONTENT));
			item.newFlag = cursor.getInt(cursor.getColumnIndexOrThrow(BLOCKED_SMS_V2_NEW_FLAG));
			item.remark = cursor.getString(cursor.getColumnIndexOrThrow(BLOCKED_SMS_REMARK));
			item.msgtype = cursor.getInt(cursor.getColumnIndexOrThrow(BLOCKED_SMS_V2_MSGTYPE));
			item.category = cursor.getInt(cursor.getColumnIndexOrThrow(BLOCKED_SMS_V2_CATEGORY));
			return item;
		}
	};
	
	BlockedSMSV2(DB db){
		super(db);
		int previousVersion = db.getPreviousVersion();
		createTable();
		// Worked cases: previous version 19 gets both ALTERs, 20 gets only simid, and 0 or 21 and
		// above get neither.
		if(previousVersion <= 19 &&  previousVersion > 0){
			execQuery(ADD_REPORT_SMS_STATUS_COLUMNS);
		}
		if(previousVersion > 0 &&  previousVersion <= 20){
			execQuery(ADD_DUAL_SIM_COLUMNS);
		}

	}
	
	/**
	 * Sets report_status to 'report_success' on rows matching where, which takes them out of the
	 * unreported queries. It does nothing without an open database, and an SQLiteException is
	 * printed, not thrown.
	 */
	private void clearUnReportStatus(String where){
		if(mSqliteDatabase != null){
			try{
				android.content.ContentValues args = new android.content.ContentValues();
				args.put(BLOCKED_SMS_V2_REPORT_STATUS, "report_success" );
				mSqliteDatabase.update(BLOCKED_SMS_V2_TABLE, args, where, null);
			}catch(SQLiteException e){
				e.printStackTrace();
			}
		}
	}
	
	private void createTable() {
		execQuery(CREATE_BLOCKED_SMS_V2);
	}
	
	/**
	 * Returns an empty list without running sql when the table holds no rows.
	 */
	private List<ReportSMSItem> getUnReportedList(String sql){
		final ArrayList<ReportSMSItem> containner = new ArrayList<ReportSMSItem>();
		if(getItemCount() != 0)
			resultListFromQuery(sql, containner, new CursorConverter() {
				@Override
				public Object toObject(Cursor cursor) {
					ReportSMSItem item = new ReportSMSItem();
					item.date = cursor.getLong(0);
					item.number = cursor.getString(1);
					item.body = cursor.getString(2);
					return item;
				}
			});
		return containner;
	}
	
	
	void clearErrorReport(){
		String where = BLOCKED_SMS_V2_REPORT_STATUS + " = 'report_block_fail'";
		clearUnReportStatus(where);
	}
	
	/**
	 * A null or empty where deletes every row; otherwise where is appended as raw SQL.
	 */
	public void clearList(String where) {
		String clear = null;
		if(TextUtils.isEmpty(where)){
			clear = String.format("DELETE FROM %s", BLOCKED_SMS_V2_TABLE);
		}else {
			clear = String.format("DELETE FROM %s WHERE %s", BLOCKED_SMS_V2_TABLE, where);
		}
		execQuery(clear);
	}
	
	void clearNewFlag(){
		execQuery(BLOCKED_SMS_V2_CLEAR_NEW_FLAG);
	}
	
	void clearNewFlag(BlockedSMSItemV2 item){
		String sql = String.format("UPDATE %s SET %s=? WHERE %s=? AND %s=%s"
				, new Object[]{
				BLOCKED_SMS_V2_TABLE
				, BLOCKED_SMS_V2_NEW_FLAG
				, BLOCKED_SMS_V2_NUMBER
				, BLOCKED_SMS_V2_DATE
				, String.valueOf(item.date)
		});
		// the flag parameter stays unbound (NULL), as before; the number is bound
		execQuery(sql, new Object[]{null, String.valueOf(item.number)});
	}
	
	void clearOmmitReport(){
		String where = BLOCKED_SMS_V2_REPORT_STATUS + " = 'report_ommit_fail'";
		clearUnReportStatus(where);
	}
	
	/**
	 * The phone is bound as a parameter while the date is pasted in as a number; String.valueOf
	 * turns a null phone into the text "null". The result is true whenever no SQLiteException
	 * occurs, even if no row matched.
	 */
	boolean deleteItem(String phone, long date) {
		boolean result = false;
		if(mSqliteDatabase != null){
			try{
				String where = "phone_number = ? and date = " + date;
				mSqliteDatabase.delete(BLOCKED_SMS_V2_TABLE, where, new String[]{String.valueOf(phone)});
				Log.i("SMSDetailActivity" , "deleteItem");
				result = true;
			}catch(SQLiteException e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * An empty or null where returns every row; otherwise where is pasted into the statement as
	 * raw SQL. Rows come newest first.
	 */
	ArrayList<BlockedSMSItemV2> getAllItem(String where) {
		String sql = TextUtils.isEmpty(where)
				? String.format("SELECT * FROM %s ORDER BY %s DESC", BLOCKED_SMS_V2_TABLE, BLOCKED_SMS_V2_DATE)
				: String.format("SELECT * FROM %s WHERE %s ORDER BY %s DESC", BLOCKED_SMS_V2_TABLE, where, BLOCKED_SMS_V2_DATE);
		ArrayList<BlockedSMSItemV2> containner = new ArrayList<BlockedSMSItemV2>();
		resultListFromQuery(sql, containner, curserToSmsBlockItem);
		return containner;
	}
	
	/**
	 * Looks the row up by date alone and returns the stored simid minus one, so a stored 1 gives
	 * 0, and a row inserted through the eight-argument insertItem (simid 0) gives -1.
	 */
	int getBlockSimId(BlockedSMSItemV2 item){
		String sql = "SELECT simid FROM blocked_sms_v2 WHERE date= " + item.date;
		return intFromQuery(sql) - 1;
	}

	int getItemCount() {
		return super.getItemCount(GET_BLOCKED_SMS_V2_LIST_COUNT);
	}
	
	@Override
	public int getItemCount(String constrain) {
		// Null counts the whole table; any other constrain follows WHERE as a raw condition.
		String sql = constrain == null ? GET_BLOCKED_SMS_V2_LIST_COUNT : GET_BLOCKED_SMS_V2_LIST_COUNT_WHERE + constrain;
		return super.getItemCount(sql);
	}
	
	int getNewCount() {
		return getNewCount(null);
	}
	
	int getNewCount(String constrain) {
		// Counts rows with new_flag = 1; a constrain is joined with "and", e.g. "phone_number LIKE
		// '%12'" narrows the count to those numbers.
		return constrain == null ? intFromQuery(GET_BLOCKED_SMS_V2_UN_NEW_COUNT) : intFromQuery(GET_BLOCKED_SMS_V2_UN_NEW_COUNT + " and " + constrain);
	}
	
	public ArrayList<BlockedSMSItemV2> getNewSpames(long time){
		// Returns rows dated strictly after time, in no stated order.
		String sql = String.format("SELECT * FROM %s WHERE %s > %s", BLOCKED_SMS_V2_TABLE, BLOCKED_SMS_V2_DATE, String.valueOf(time));
		ArrayList<BlockedSMSItemV2> containner = new ArrayList<BlockedSMSItemV2>();
		resultListFromQuery(sql, containner, curserToSmsBlockItem);
		return containner;
	}
	
	public BlockedSMSItemV2 getNewestSpam() {
		String sql = String.format("SELECT * FROM %s ORDER BY %s DESC LIMIT 1", BLOCKED_SMS_V2_TABLE, BLOCKED_SMS_V2_DATE); 
		// LIMIT 1 on the date ordering yields the single latest row, or null when the table is
		// empty.
		Object result =  singleResultFromQuery(sql , curserToSmsBlockItem);
		return result == null ? null : (BlockedSMSItemV2)result;
		
	}
	
	long getNewestblockTime() {
		String result = stringFromQuery(BLOCKED_SMS_V2_GET_NEWEST_SMS_TIME);
		// An empty result, meaning no row is still flagged new, gives 0; otherwise the date text
		// is parsed as a long.
		return TextUtils.isEmpty(result) ? 0 : Long.parseLong(result);
	}
	
	
	List<ReportSMSItem> getUnReportErrorList(){
		return getUnReportedList(BLCOK_SMS_GET_UNREPORTED_ERROR_SMS);
	}
	
	List<ReportSMSItem> getUnReportOmmitList(){
		return getUnReportedList(BLCOK_SMS_GET_UNREPORTED_OMMIT_SMS);
	}
	
	void insertItem(String number, String name, long date, String body, int newSpam, int msgType, int category, String remark) {
		// Defaults simId to 0.
		insertItem(number, name, date, body, newSpam, msgType, category, remark, 0);
	}
	
	void insertItem(String number, String name, long date, String body, int newSpam, int msgType, int category, String remark, int simId) {
		// The eleven column names and the eleven values below must stay in the same order;
		// report_status is fixed to 'report_success', so these rows never appear in the unreported
		// lists.
		String BLOCKED_SMS_INSTER = String.format(
				"INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
				, new Object[]
				        {
				BLOCKED_SMS_V2_TABLE, 
				BLOCKED_SMS_V2_NUMBER, 
				BLOCKED_SMS_V2_NAME, 
				BLOCKED_SMS_V2_DATE, 
				BLOCKED_SMS_V2_CONTENT, 
				BLOCKED_SMS_V2_NEW_FLAG, 
				BLOCKED_SMS_V2_MSGTYPE,
				BLOCKED_SMS_V2_CATEGORY,
				BLOCKED_SMS_REMARK,
				BLOCKED_SMS_V2_DUAL_SIM,
				BLOCKED_SMS_V2_REPORT_STATUS,
				BLOCKED_SMS_V2_REGION_CODE});
		IPhoneNumberParser parser = SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
		// The region code comes from the shared phone-number parser service and is stored for
		// constractRegionSearch filters.
		execQuery(BLOCKED_SMS_INSTER, new Object[]{number, name, date, body, newSpam, msgType, category, remark, simId, "report_success", parser.parse(number).getRegionCode()});
	}
	
	void insertUnReportedItem(String number, String name, long date, String body, int newSpam, int msgType, int category, String remark, String reportState) {
		// Ten columns with no simid, so that column stays NULL; reportState is stored as given,
		// e.g. 'report_block_fail' makes the row show in getUnReportErrorList.
		String BLOCKED_SMS_INSTER = String.format(
				"INSERT INTO %s (%s, %s, %s, %s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
				, new Object[]
				        {
				BLOCKED_SMS_V2_TABLE, 
				BLOCKED_SMS_V2_NUMBER, 
				BLOCKED_SMS_V2_NAME, 
				BLOCKED_SMS_V2_DATE, 
				BLOCKED_SMS_V2_CONTENT, 
				BLOCKED_SMS_V2_NEW_FLAG, 
				BLOCKED_SMS_V2_MSGTYPE,
				BLOCKED_SMS_V2_CATEGORY, 
				BLOCKED_SMS_REMARK,
				BLOCKED_SMS_V2_REPORT_STATUS,
				BLOCKED_SMS_V2_REGION_CODE});
		IPhoneNumberParser parser = SledogSystem.getCurrent().getService(IPhoneNumberParser.class);
		execQuery(BLOCKED_SMS_INSTER, new Object[]{number, name, date, body, newSpam, msgType, category, remark, reportState, parser.parse(number).getRegionCode()});
	}
	
	/**
	 * Marks the row matching number and date as 'report_block_fail', so it appears in
	 * getUnReportErrorList until clearErrorReport resets it.
	 */
	void updateReportStatus(String number, long date){
		String sql = String.format("UPDATE %s SET %s=? WHERE %s=? AND %s=%s"
				, new Object[]{
				BLOCKED_SMS_V2_TABLE
				, BLOCKED_SMS_V2_REPORT_STATUS
				, BLOCKED_SMS_V2_NUMBER
				, BLOCKED_SMS_V2_DATE
				, String.valueOf(date)
		});
		execQuery(sql, new Object[]{"report_block_fail", String.valueOf(number)});
	}

}
