package com.tallalix.sc.common.db.softlock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The app lock's store: the table of locked packages, and the last foreground package as the
 * lock service records it ("<pkg>,<unlocked>") in the LOCK_SOFT preferences.
 */
public class SL_LocksoftDatabaseHelp extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "locksoft.db";
	public static final String TABLE_NAME = "locksoft";
	public static final String COLUMN_PACKAGE_NAME = "packname";
	public static final String[] COLUMNS = { "_id", COLUMN_PACKAGE_NAME };
	private static final String PREFS = "LOCK_SOFT";
	private static final String KEY_LAST_PACKAGE = "Last_Pack_Name";

	public SL_LocksoftDatabaseHelp(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE keeps a package locked at most once. setLocked relies on it, ignoring the
		// conflict on a repeat lock.
		db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COLUMN_PACKAGE_NAME + " TEXT UNIQUE)");
	}

	/**
	 * Left empty, so a version above 1 keeps the existing table and rows unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The locked packages, in the order they were locked. */
	public static ArrayList<String> getLockedPackages(Context context) {
		ArrayList<String> packages = new ArrayList<String>();
		SL_LocksoftDatabaseHelp help = new SL_LocksoftDatabaseHelp(context);
		SQLiteDatabase db = help.getReadableDatabase();
		// Sorting by _id gives locking order. AUTOINCREMENT never reuses ids, so a package that is
		// unlocked and locked again moves to the end.
		Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				// Index 1 is packname, as set by COLUMNS.
				packages.add(cursor.getString(1));
			}
		} finally {
			cursor.close();
			help.close();
		}
		return packages;
	}

	/**
	 * Locking a locked package, or unlocking one that isn't locked, changes nothing. Each call
	 * opens and closes its own helper.
	 */
	public static void setLocked(Context context, String packageName, boolean locked) {
		SL_LocksoftDatabaseHelp help = new SL_LocksoftDatabaseHelp(context);
		SQLiteDatabase db = help.getWritableDatabase();
		try {
			if (locked) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_PACKAGE_NAME, packageName);
				db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				db.delete(TABLE_NAME, COLUMN_PACKAGE_NAME + "=?", new String[] { packageName });
			}
		} finally {
			help.close();
		}
	}

	public static String getLastPackName(Context context) {
		// MODE_MULTI_PROCESS rereads the file, so writes from the lock service's process are seen.
		// Returns "" before anything was recorded.
		return context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).getString(KEY_LAST_PACKAGE, "");
	}

	public static void setLastPackName(Context context, String lastPackName) {
		// commit writes synchronously, so the value is on disk before this returns.
		context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).edit()
				.putString(KEY_LAST_PACKAGE, lastPackName).commit();
	}
}
