/*
 * Creates and versions a SQLite file with two tables: a blocked-number list holding a number and
 * an integer mode, and a harassment-number list holding a number and a time. Moving from version 1
 * to the current version keeps the data. Each blacknumber row is read into a TempleData holder and
 * its number normalized through HI_BlackNumberUtil.getFilterNumber. The rows are then deleted and
 * reinserted in one transaction. Any other version pair drops both tables and rebuilds them
 * through onCreate, losing their rows.
 */
package com.tallalix.sc.common.db.harassment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tallalix.sc.common.logs.HI_Log;

import java.util.ArrayList;
import java.util.List;

public class HI_BlackNumberDBOpenHelper extends SQLiteOpenHelper {
    /**
     * Passed to the superclass; when a file on disk has a lower version, the framework calls
     * onUpgrade.
     */
    static final int db_version=2;

    public HI_BlackNumberDBOpenHelper( Context ctx) {
        super(ctx, "blacknumber.db", null, db_version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS blacknumber (_id integer primary key autoincrement, number varchar(20), mode integer)");
        db.execSQL("create table IF NOT EXISTS harassmentnumber (_id integer primary key autoincrement, number varchar(20) not null, time long not null default 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only this path preserves rows; every other old/new pair falls to the drop-and-recreate
		// branch.
		if (oldVersion == 1 && newVersion == db_version) {
			Cursor cursor = db.query("blacknumber", new String[] { "number", "mode" }, null, null, null, null, null);

			// An empty table skips the rewrite entirely, so nothing is deleted.
			if (cursor != null && cursor.getCount() > 0) {
				List<TempleData> list = new ArrayList<TempleData>();
				while (cursor.moveToNext()) {
					TempleData templeData = new TempleData();
					templeData.setMode(cursor.getInt(cursor.getColumnIndex("mode")));
					templeData.setNumber(HI_BlackNumberUtil.getFilterNumber(cursor.getString(cursor.getColumnIndex("number"))));
					list.add(templeData);
				}
				// 关闭游标
				if (cursor != null && !cursor.isClosed()) {
					// The cursor is closed here, before the delete and inserts run against the
					// same table.
					cursor.close();
				}
				//注意将不合法字符过滤掉，重新插入
				try {
					// Delete and reinserts commit together; if an exception is thrown before
					// setTransactionSuccessful, the log catches it and nothing is committed.
					db.beginTransaction();
					//删除原数据
					String deleteSql = "delete from blacknumber;";
					db.execSQL(deleteSql);
					//插入
					for (TempleData templeData : list) {
						HI_Log.logD(getClass().getSimpleName()+" HI_BlackNumberDBOpenHelper onUpgrade number = " + templeData.getNumber()+ "\t mode = "+templeData.getMode());
						// Reinserted rows receive fresh _id values from autoincrement rather than
						// their old ones.
						String insertSql = "insert into blacknumber (number,mode) values (?,?);";
						db.execSQL(insertSql, new Object[]{templeData.getNumber(), templeData.getMode()});
					}
					// Marks the work as committed; endTransaction without this call would roll
					// back the delete and inserts.
					db.setTransactionSuccessful();
					db.endTransaction();
				} catch (Exception e) {
					HI_Log.logE(getClass().getSimpleName()+" HI_BlackNumberDBOpenHelper onUpgrade"+e.toString());
				}
			}

			// 关闭游标
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	
		 else {
	    	db.execSQL("DROP TABLE IF EXISTS "+HI_HarassmentNumber.TABLE_HARASSMENT_NUMBER);
	        db.execSQL("DROP TABLE IF EXISTS blacknumber");
	        onCreate(db);
        }
    }
    
    /**
     * In-memory copy of one row's number and mode, held between reading the old rows and
     * reinserting them.
     */
    class TempleData{
    	String number = "";
		int mode = 0;
		
		public int getMode() {
			return mode;
		}
		public String getNumber() {
			return number;
		}
		
		public void setMode(int mode) {
			this.mode = mode;
		}
		public void setNumber(String number) {
			this.number = number;
		}
	}
}
