package com.evrovan.sledog.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the app's SQLite database with the schema version it had when opened (previous) and the
 * version the code targets (current); tables read the previous version to upgrade themselves.
 */
public class DB {

	private final SQLiteDatabase mDataBase;

	private final int mPreviousVersion;

	private final int mCurrentVersion;

	public DB(SQLiteDatabase db, int version) {
		mDataBase = db;
		// Read when this holder is built, so it is the version on disk before any upgrade; 0 for a
		// null database.
		mPreviousVersion = db == null ? 0 : db.getVersion();
		mCurrentVersion = version;
	}

	public SQLiteDatabase getDataBase() {
		return mDataBase;
	}

	public int getPreviousVersion() {
		return mPreviousVersion;
	}

	public int getCurrentVersion() {
		return mCurrentVersion;
	}
}
