/*
 * Stores and queries blacklisted numbers and harassment records through
 * HI_BlackNumberDBOpenHelper. Numbers pass through NumberCodec.encode before they are inserted,
 * matched or deleted, so callers pass plain numbers. Harassment records pair a number with a time
 * and are listed newest first. Most methods open the database from the helper and close it
 * themselves, so calls do not share a connection.
 */
package com.tallalix.view.db.harassment;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class HI_BlackNumberDao {

	private HI_BlackNumberDBOpenHelper   dbHelper;

	public HI_BlackNumberDao(Context context) {
		dbHelper = new HI_BlackNumberDBOpenHelper(context);
	}
	
	/**
	 * Returns the new row id. It returns -1 when the database is not open or any exception is
	 * thrown, and the database is closed in finally either way.
	 */
	public long addHarassment(String number,long time){
		long id = -1l;
		SQLiteDatabase db = null;
		try {
			number = NumberCodec.encode(number);
			db = dbHelper.getWritableDatabase();
			ContentValues contentValues=new ContentValues();
			contentValues.put(BlockedCallInfo.COLUMN_NUMBER, number);
			contentValues.put(BlockedCallInfo.COLUMN_TIME, time);
			AppLogger.info("---HI_BlackNumberDao----addharassment----valuse=="+contentValues+"---db.isOpen=="+db.isOpen()); 
			
			if (db.isOpen()) {
				id =  db.insert(BlockedCallInfo.TABLE_NAME, null, contentValues); 
			}
		} catch (Exception exception) {
			AppLogger.error("----HI_BlackNumberDao----addharassment---exception--"+exception.toString());
			exception.printStackTrace();
		}finally {
			if (null != db && db.isOpen()) {
				db.close();
			}
		}
		return id;
	}

	/**
	 * Numbers come back as stored, which means encoded when they were added through this class.
	 * The mode column is selected but not read, and the list is empty when the database is not
	 * open.
	 */
	public List<String> getAllBlackNumbers() {
		List<String> numberList = new ArrayList<String>();

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select number,mode from blacknumber",
					null);
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				numberList.add(number);
			}

			cursor.close();
			db.close();

			return numberList;
		} else {
			return numberList;
		}
	}

	/**
	 * Encoding the argument makes it match the stored form. moveToFirst is true only when at least
	 * one row matches, so an empty result gives false.
	 */
	public boolean isBlackNumber(String number) {
		boolean flag;

		number = NumberCodec.encode(number);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db
					.rawQuery("select * from blacknumber where number =?",
							new String[] { number });
			flag = cursor.moveToFirst();
			cursor.close();
			db.close();
		} else {
			flag = false;
		}

		return flag;
	}
	
	/**
	 * Rows are ordered by time descending, newest first. If an exception occurs partway, the list
	 * keeps the rows read before it.
	 */
	public List<BlockedCallInfo> getAllHarassment(){
		List<BlockedCallInfo> harassmentNumbers = new ArrayList<BlockedCallInfo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			AppLogger.info("---HI_BlackNumberDao----getAllHarassment-----db.isOpen=="+db.isOpen()); 
			if (db.isOpen()) {
				cursor = db.query(BlockedCallInfo.TABLE_NAME, new String[] {
						BlockedCallInfo.COLUMN_NUMBER, BlockedCallInfo.COLUMN_TIME}, null, null, null,
						null, BlockedCallInfo.COLUMN_TIME + " DESC");
				if (null != cursor) {
					while (cursor.moveToNext()) {
						BlockedCallInfo phoneHarassmentEntry = new BlockedCallInfo();
						phoneHarassmentEntry.setNumber(cursor.getString(cursor
								.getColumnIndex(BlockedCallInfo.COLUMN_NUMBER)));
						phoneHarassmentEntry.setTime(cursor.getLong(cursor
								.getColumnIndex(BlockedCallInfo.COLUMN_TIME)));
						harassmentNumbers.add(phoneHarassmentEntry);
					}
					AppLogger.info("---HI_BlackNumberDao----getAllHarassment-----list=="+harassmentNumbers); 
				}
			}
		} catch (Exception exception) {
			AppLogger.error("----HI_BlackNumberDao----getAllHarassment---exception--"+exception.toString());
			exception.printStackTrace();
		}finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			if (null != db && db.isOpen()) {
				db.close();
			}
		}
		return harassmentNumbers;
	}

	/**
	 * isBlackNumber encodes its argument itself, so the lookups here pass the plain number and only
	 * the stored value is encoded here.
	 */
	public boolean addBlackNumber(String number) {
		// flag stays false when the number is already listed, so a duplicate is neither inserted
		// nor reported as added. Otherwise the result comes from a fresh lookup after the insert.
		boolean flag = false;
		String encodedNumber = NumberCodec.encode(number);

		if (!isBlackNumber(number)) {
			// isBlackNumber closes the database it opened, so a writable one has to be opened
			// again here.
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				String sql = "insert into blacknumber (number,mode) values (?,?)";
				// Every number added here gets mode 0.
				db.execSQL(sql, new Object[] { encodedNumber, 0 });
				db.close();
			}

			flag = isBlackNumber(number);
		}

		return flag;
	}
	
	/**
	 * Deletes every row of the BlockedCallInfo table and returns the number of rows removed. It
	 * returns -1 when the database is not open or an exception is thrown.
	 */
	public int removeAllBlackNumbers() {
		 int result = -1;
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				result =db.delete(BlockedCallInfo.TABLE_NAME,null,null);
			}
		} catch (Exception e) {
			AppLogger.error("Dao-remove-err:"+e.toString());
		}
		
		return result;
	}

	/**
	 * Encodes the number before matching, so a plain number removes the row that addBlackNumber
	 * stored. Nothing changes when no row matches.
	 */
	public void removeBlackNumber(String number) {
		number = NumberCodec.encode(number);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			String sql = "delete from blacknumber where number=?";
			db.execSQL(sql, new Object[] { number });
			db.close();
		}
	}
}
