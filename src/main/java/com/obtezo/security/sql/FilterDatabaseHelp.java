/*
 * Opens the SQLite database named "filterlist" at schema version 1 and creates its single
 * contactlist table. Each row holds name, number, body, type, time, date and two status text
 * columns under an autoincrement id.
 */
package com.obtezo.security.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FilterDatabaseHelp extends SQLiteOpenHelper {
	//父类具有有参数的构造方法，所以子类也要实现有参数的构造方法
	public FilterDatabaseHelp(Context context) {
		super(context, "filterlist", null, 1);
	}

	// 重写oncreate()方法，当程序运行的时候如果没有数据表，系统回自动调用此方法
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(" CREATE TABLE IF NOT EXISTS contactlist ( id integer primary key autoincrement , name text , number text , body text , type text , time text , date text , ringStatus text , SMStatus text );");
	}

	// 当需要更新表结构的时候系统会自动嗲用此方法
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the old table with all its rows, then rebuilds the empty schema through
		// onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + "contactlist");
		onCreate(db);
	}

}
