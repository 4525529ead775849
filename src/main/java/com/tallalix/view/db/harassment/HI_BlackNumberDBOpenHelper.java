/*
 * Opens blacknumber.db at version 2 and creates two tables on first use: blacklisted numbers with
 * a mode, and harassment records with a number and a time. Upgrading from version 1 reads every
 * blacklist row, encodes each number with NumberCodec, and then rewrites the table inside a
 * transaction.
 */
package com.tallalix.view.db.harassment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HI_BlackNumberDBOpenHelper extends SQLiteOpenHelper {

	public HI_BlackNumberDBOpenHelper(Context context) {
		// Version 2 is what makes a version 1 database go through onUpgrade the next time it is
		// opened.
		super(context, "blacknumber.db", null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table blacknumber (_id integer primary key autoincrement, number varchar(20), mode integer)");
		
		db.execSQL("create table harassmentnumber (_id integer primary key autoincrement, number varchar(20) not null, time long not null default 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the exact 1→2 step is handled; any other version pair leaves the schema and the
		// rows as they are.
		if (oldVersion == 1 && newVersion == 2){
			Cursor cursor = db.query("blacknumber", new String[]{"number","mode"},
					null, null, null, null, null);
			if (null != cursor && cursor.getCount()>0){
				// Rows are buffered in a list so the cursor can be closed before the table is
				// emptied and refilled.
				List<BlackNumberEntry> list = new ArrayList<BlackNumberEntry>();
				// re-read every stored number and encode it
				while(cursor.moveToNext()){
					BlackNumberEntry entity = new BlackNumberEntry(this);
					entity.setMode(cursor.getInt(cursor.getColumnIndex("mode")));
					entity.setNumber(NumberCodec.encode(cursor.getString(cursor.getColumnIndex("number"))));
					list.add(entity);
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
 	        	}
				try{
					db.beginTransaction(); 
					// Emptying the table before reinserting keeps only encoded numbers, with no
					// plain copy left next to an encoded one.
					db.execSQL("delete from blacknumber;");
					for (BlackNumberEntry entity : list) {
						Log.e("syp", "HI_BlackNumberDBOpenHelper onUpgrade number = "+entity.getNumber()+"\t mode = "+entity.getMode());
						String sql = "insert into blacknumber (number,mode) values (?,?)";
						db.execSQL(sql, new Object[] { entity.getNumber(), entity.getMode() });
					}
					db.setTransactionSuccessful();
					db.endTransaction(); 
				}catch (Exception e){
					Log.e("syp", "HI_BlackNumberDBOpenHelper onUpgrade"+e.toString());
				}
			}
			// This close is reached when the cursor had no rows, because the earlier close only
			// runs on the non-empty path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
				
		}
	}

}
