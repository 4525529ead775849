package com.tallalix.security.service.ota.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The OTA table: for an app (pkg), the app to open instead and its ad settings. */
public class DataBaseHelper extends SQLiteOpenHelper {
	public static final String TABLE = "ota";
	/**
	 * The column names in table order, without _id; a query with this projection gets them in this
	 * order.
	 */
	public static final String[] all = new String[] {"pkg", "class", "sClassN", "sPkgN", "jump", "advertId",
			"advertSdk", "timeInterval", "AppV"};

	public DataBaseHelper(Context context) {
		super(context, "ota.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkg TEXT, class TEXT,"
				+ " sClassN TEXT, sPkgN TEXT, jump TEXT, advertId TEXT, advertSdk TEXT, timeInterval INTEGER DEFAULT 0,"
				+ " AppV INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table with all its rows, then recreates it empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}
}
