package com.tallalix.sc.common.db.uninstall.app;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The uninstall_app database behind UI_TallalixUninstallAppProvider: Uninstall and WhiteList. */
public class UI_UninstallAppDataBaseHelper extends SQLiteOpenHelper {

	public UI_UninstallAppDataBaseHelper(Context context) {
		super(context, UI_UninstallAppDef.DBNAME, null, UI_UninstallAppDef.DBVESERION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Neither table has a UNIQUE constraint. A single WhiteKey row is kept only by callers
		// that update before inserting.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + UI_UninstallAppDef.TABLE_UNINSTALL + " ("
				+ UI_UninstallAppDef.ConfigColumns.Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ UI_UninstallAppDef.ConfigColumns.Package + " TEXT, "
				+ UI_UninstallAppDef.ConfigColumns.Root_path + " TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + UI_UninstallAppDef.TABLE_WHITELIST + " ("
				+ UI_UninstallAppDef.WhiteColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ UI_UninstallAppDef.WhiteColumns.WhitePackageName + " TEXT, "
				+ UI_UninstallAppDef.WhiteColumns.WhiteKey + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops both tables, losing the uninstall records and the white list, then
		// recreates them empty.
		db.execSQL("DROP TABLE IF EXISTS " + UI_UninstallAppDef.TABLE_UNINSTALL);
		db.execSQL("DROP TABLE IF EXISTS " + UI_UninstallAppDef.TABLE_WHITELIST);
		onCreate(db);
	}
}
