package com.tallalix.sc.common.db.hmt.collect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The database of the numbers that the call-mark part collected (CPM_HmtDataDao's table). */
public class CPM_HmtCollectDBOpenHelper extends SQLiteOpenHelper {
	/**
	 * Raising this runs onUpgrade, which drops the table, so every collected number is lost.
	 */
	static final int DB_VERSION = 1;

	public CPM_HmtCollectDBOpenHelper(Context context) {
		super(context, "hmt_collect.db", null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets onCreate be re-run from onUpgrade. A row inserted without times
		// counts one sighting.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + CPM_HmtUtils.TABLE + " (_id integer primary key autoincrement, "
				+ CPM_HmtUtils.PHONENUM + " text not null, " + CPM_HmtUtils.TYPE + " text, "
				+ CPM_HmtUtils.TIMES + " integer not null default 1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The data is discarded rather than migrated, whatever oldVersion is.
		db.execSQL("DROP TABLE IF EXISTS " + CPM_HmtUtils.TABLE);
		onCreate(db);
	}
}
