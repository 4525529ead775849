/*
 * Serves the same URI patterns under the same authority as CPM_CallPhoneMarkDBProvider, with the
 * same dispatch. A static UriMatcher assigns a code and each operation switches on it. Three
 * tables are reached through the singleton CPM_DatabaseHelper, while statistics is read from a
 * separate database file chosen by the stored old version. Insert, update and delete act only on
 * whole-table URIs, and query also serves statistics. onCreate has to run first, since it sets the
 * helper, context and directory that every other method uses.
 */
package com.tallalix.sc.common.db.call.phone.mark;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class CPM_MyDBProvider extends ContentProvider {
	/**
	 * NO_MATCH makes an unregistered URI match as -1, which reaches the default branch of each
	 * switch and raises IllegalArgumentException.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	private static final int PERSONTABLE = 1;
	private static final int PERSONTABLES = 2;
	private static final int UNMARKTABLE = 3;
	private static final int UNMARKTABLES = 4;
	private static final int IDENTIFYTABLE = 5;
	private static final int IDENTIFYTABLES = 6;
	private static final int PUBLICTABLE = 7;
	private static final int PUBLICTABLES = 8;
	private CPM_DatabaseHelper helper;
	private SQLiteDatabase database;
	private String PUBLIC_DB = null;
	private String DB_PATH = null;
	private String dbfile = null;
	private Context mContext;
	/**
	 * Holds the handle opened by the latest statistics query; it is reassigned each time, and the
	 * helper's database is not used for that table.
	 */
	private SQLiteDatabase sqDb_public_query;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// selection and selectionArgs pass straight through, so a null selection removes every row
		// of the chosen table.
		database = helper.getWritableDatabase();
		int count = 0;
		switch (MATCHER.match(uri)) { 
		case PERSONTABLES:
			count = database.delete("person_table",
					selection, selectionArgs);
			break;
		case UNMARKTABLES:
			count = database.delete("unMarkCount_table",
					selection, selectionArgs);
			break;
		case IDENTIFYTABLES:
			count = database.delete("identifyCaller_table",
					selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return count;

	}

	@Override
	public String getType(Uri uri) {
		// The framework calls this to report MIME types; unlike the write methods, it also
		// recognises the id URIs.
		String type = null;
		switch (MATCHER.match(uri)) {
		case PERSONTABLE:
			type = "vnd.android.cursor.item/person_table";
			break;
		case PERSONTABLES:
			type = "vnd.android.cursor.dir/person_table";
			break;
		case UNMARKTABLE:
			type = "vnd.android.cursor.item/unMarkCount_table";
			break;
		case UNMARKTABLES:
			type = "vnd.android.cursor.dir/unMarkCount_table";
			break;
		case IDENTIFYTABLE:
			type = "vnd.android.cursor.item/identifyCaller_table";
			break;
		case IDENTIFYTABLES:
			type = "vnd.android.cursor.dir/identifyCaller_table";
			break;
		case PUBLICTABLE:
			type = "vnd.android.cursor.item/statistics";
			break;
		case PUBLICTABLES:
			type = "vnd.android.cursor.dir/statistics";
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long flag = -1;
		Uri uricontent = null;
		database = helper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
		case PERSONTABLES:
			flag = database.insert("person_table", null,
					values);
			// insert returns -1 on error, which leaves uricontent null, so the caller receives
			// null instead of a row URI.
			if (flag > 0) {
				uricontent = ContentUris.withAppendedId(uri, flag);
			}
			break;
		case UNMARKTABLES:
			flag = database.insert("unMarkCount_table",
					null, values);
			if (flag > 0) {
				uricontent = ContentUris.withAppendedId(uri, flag);
			}
			break;
		case IDENTIFYTABLES:
			flag = database.insert("identifyCaller_table",
					null, values);
			if (flag > 0) {
				uricontent = ContentUris.withAppendedId(uri, flag);
			}
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return uricontent;

	}

	@Override
	public boolean onCreate() {
	    mContext = getContext();
	    PUBLIC_DB = CPM_DB_Utils.getInstance().getNewDbVersion(mContext) + ".db";
		helper = CPM_DatabaseHelper.getInstance(mContext);
	    // Built once here; query appends the statistics file name to it on each call.
	    DB_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() +  File.separator + CPM_DB_Utils.getInstance().getPkgName(mContext) + "/databases/";
	    dbfile = DB_PATH + PUBLIC_DB;
		return (helper == null) ? false : true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// The writable handle is fetched on every call; after the first open, the helper returns
		// its cached connection.
		database = helper.getWritableDatabase();
		switch (MATCHER.match(uri)) {
		case PERSONTABLES:
			cursor = database.query("person_table",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case UNMARKTABLES:
			cursor = database.query("unMarkCount_table",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case IDENTIFYTABLES:
			cursor = database.query("identifyCaller_table",
					projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case PUBLICTABLES:
			// Re-read on each call, so an old-version value set through setOldDbVersion takes
			// effect on the next statistics query.
			int old_version = CPM_DB_Utils.getInstance().getOldDbVersion(mContext);
			String pubDbfile = DB_PATH + "/" + old_version + ".db";
			File file = new File(pubDbfile);
			CPM_DB_Utils.getInstance().i("CPM_MyDBProvider--old_version = " + old_version + "\t pubDbfile = " + pubDbfile + "\t fileDB = " + file);
			// A missing file leads to a null return instead of an exception.
			if(file.exists()) {
				sqDb_public_query = SQLiteDatabase.openOrCreateDatabase(pubDbfile, null);
				CPM_DB_Utils.getInstance().i("CPM_MyDBProvider--sqDb_public_query--" + sqDb_public_query);
				cursor = sqDb_public_query.query("statistics", projection, selection, selectionArgs, null, null, sortOrder);
			}
			break;
		default:
			throw new IllegalArgumentException("unknow uri" + uri.toString());
		}
		return cursor;

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		database = helper.getWritableDatabase();
		// Returns the number of rows changed; with a null selection, every row of the table is
		// updated.
		switch (MATCHER.match(uri)) {
		case PERSONTABLES:
			count = database.update("person_table", values,
					selection, selectionArgs);
			break;
		case UNMARKTABLES:
			count = database.update("unMarkCount_table",
					values, selection, selectionArgs);
			break;
		case IDENTIFYTABLES:
			count = database.update("identifyCaller_table",
					values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("unknow uri" + uri.toString());
		}
		return count;

	}

	static {
		// Registered when the class loads, before onCreate, so matching works on the very first
		// call.
		MATCHER.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "person_table", PERSONTABLES);
		MATCHER.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "person_table/#", PERSONTABLE);
		MATCHER.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "unMarkCount_table",
				UNMARKTABLES);
		MATCHER.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "unMarkCount_table/#", UNMARKTABLE);
		MATCHER.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "identifyCaller_table", IDENTIFYTABLES);
		MATCHER.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "identifyCaller_table/#", IDENTIFYTABLE);
		MATCHER.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "statistics", PUBLICTABLES);
		MATCHER.addURI("com.obtezo.security.phone.db.CallPhoneMarkProvider", "statistics/#", PUBLICTABLE);
	}

}
