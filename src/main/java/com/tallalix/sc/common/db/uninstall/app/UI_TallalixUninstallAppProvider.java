/*
 * Exposes the uninstall_app database through the Android content provider interface. A static
 * UriMatcher turns each incoming URI into one of four codes. tableFromMatch maps that code to a
 * table name, and isItem decides whether the last path segment must become an _id condition.
 * onCreate builds the open helper, and each operation fetches the writable database from it and
 * stores it in the shared db field. Delete, insert and update notify observers of the affected
 * URI, and query registers the URI on the returned cursor so those notifications reach it.
 */
package com.tallalix.sc.common.db.uninstall.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import com.tallalix.sc.common.logs.UI_Log;

/**
 * Serves the Uninstall and WhiteList tables; both the collection URI and the "/#" item URI of a
 * table resolve to the same table, the item URI to the row of its id.
 */
public class UI_TallalixUninstallAppProvider extends ContentProvider {

	/**
	 * Shared by all instances and filled once by the static block; a URI it does not recognise
	 * yields NO_MATCH (-1).
	 */
	private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	String TAG = "UI_UninstallAppProvider";
	public static final String SELECT_ALL = "vnd.android.cursor.dir/vnd.";
	public static final String SELECT_SINGLE = "vnd.android.cursor.item/vnd.";
	/**
	 * The plural codes are the collection URIs and the singular codes the "/#" item URIs of the
	 * same table.
	 */
	public static final int UNINSTALLS_CODE = 62;
	public static final int UNINSTALL_CODE = 63;
	public static final int WHITELISTS_CODE = 64;
	public static final int WHITELIST_CODE = 65;

	/**
	 * Set in onCreate; every operation relies on it being set before the first call.
	 */
	private SQLiteOpenHelper mOpenHelper = null;
	private SQLiteDatabase db = null;

	static {
		// "#" matches one numeric segment, so "Uninstall/12" gives UNINSTALL_CODE while
		// "Uninstall/abc" matches nothing.
		sUriMatcher.addURI(UI_UninstallAppDef.AUTHORITY, "Uninstall",
				UNINSTALLS_CODE);
		sUriMatcher.addURI(UI_UninstallAppDef.AUTHORITY, "Uninstall/#",
				UNINSTALL_CODE);
		sUriMatcher.addURI(UI_UninstallAppDef.AUTHORITY, "WhiteList",
				WHITELISTS_CODE);
		sUriMatcher.addURI(UI_UninstallAppDef.AUTHORITY, "WhiteList/#",
				WHITELIST_CODE);
	}

	private SQLiteDatabase getWritableDatabase() {
		return mOpenHelper.getWritableDatabase();
	}

	/**
	 * Both codes of a table map to the same name, and callers add the id filter for item codes
	 * themselves. Any other code, NO_MATCH included, is logged and gives null.
	 */
	private String tableFromMatch(int match) {
		String table = null;
		switch (match) {
		case UNINSTALL_CODE:
		case UNINSTALLS_CODE:
			table = UI_UninstallAppDef.TABLE_UNINSTALL;
			break;
		case WHITELIST_CODE:
		case WHITELISTS_CODE:
			table = UI_UninstallAppDef.TABLE_WHITELIST;
			break;
		default:
			UI_Log.logE(TAG + " tableFromMatch() UNKNOW code:" + match);
			break;
		}

		return table;
	}

	/** True for an item URI ("/#"), whose id limits delete, query and update to its row. */
	private static boolean isItem(Uri uri) {
		int match = sUriMatcher.match(uri);
		return match == UNINSTALL_CODE || match == WHITELIST_CODE;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		db = getWritableDatabase();
		int delete = 0;
		String table = tableFromMatch(sUriMatcher.match(uri));
		if (isItem(uri)) {
			// Example: for .../Uninstall/7 with selection "package=?" and args ["a"], this becomes
			// "(package=?) AND (_id=?)" with args ["a","7"]. The id argument is appended last so
			// it lines up with the placeholder added last.
			selection = DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		delete = db.delete(table, selection, selectionArgs);
		// Observers of the URI as given are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return delete;
	}

	@Override
	public String getType(Uri uri) {
		// An unknown URI returns this empty string rather than null.
		String type = "";
		switch (sUriMatcher.match(uri)) {
		case UNINSTALLS_CODE:
			// For example, this gives "vnd.android.cursor.dir/vnd.Uninstall" for the collection,
			// and the item case gives "vnd.android.cursor.item/vnd.Uninstall".
			type = SELECT_ALL + UI_UninstallAppDef.TABLE_UNINSTALL;
			break;
		case UNINSTALL_CODE:
			type = SELECT_SINGLE + UI_UninstallAppDef.TABLE_UNINSTALL;
			break;
		case WHITELISTS_CODE:
			type = SELECT_ALL + UI_UninstallAppDef.TABLE_WHITELIST;
			break;
		case WHITELIST_CODE:
			type = SELECT_SINGLE + UI_UninstallAppDef.TABLE_WHITELIST;
			break;
		default:
			UI_Log.logE(TAG + " getType(Uri uri) UNKNOW uri:" + uri);
			break;
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		db = getWritableDatabase();
		Uri nUri = null;
		long rowid = 0;
		String table = tableFromMatch(sUriMatcher.match(uri));
		// SQLiteDatabase.insert returns -1 on failure, so any non-positive rowid is treated as
		// failure and null is returned.
		rowid = db.insert(table, null, values);
		if (rowid > 0) {
			// The new URI is the request URI with the row id appended, e.g. .../WhiteList/5, and
			// observers of that URI are notified.
			nUri = ContentUris.withAppendedId(uri, rowid);
			getContext().getContentResolver().notifyChange(nUri, null);
		} else {
			UI_Log.logE(TAG + " Failed to insert row into " + uri);
		}
		return nUri;
	}

	@Override
	public boolean onCreate() {
		UI_Log.logD(TAG + " onCreate");
		// Only the helper is built here; SQLiteOpenHelper opens the database on the first
		// getWritableDatabase call.
		mOpenHelper = new UI_UninstallAppDataBaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		db = getWritableDatabase();
		Cursor cursor = null;
		String table = tableFromMatch(sUriMatcher.match(uri));
		UI_Log.logE(TAG + " query() +++++++ " + table);
		if (isItem(uri)) {
			selection = DatabaseUtils.concatenateWhere(selection, BaseColumns._ID + "=?");
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
		}
		cursor = db.query(table, projection, selection, selectionArgs, null,
				null, sortOrder);
		// Observers are attached to every returned cursor, so an empty result is still told about
		// later changes to this URI.
		if (cursor != null) {
			cursor.setNotificationUri(getContext().getContentResolver(), uri);
		}
		if (cursor != null && cursor.getCount() > 0) {
			UI_Log.logE(TAG + " query() +++++++ cursor.getCount()="
					+ cursor.getCount());
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		db = getWritableDatabase();
		int count = 0;
		String table = tableFromMatch(sUriMatcher.match(uri));
		// This adds the same id filter as delete, so an item URI updates at most the row with that
		// id.
		if (isItem(uri)) {
			where = DatabaseUtils.concatenateWhere(where, BaseColumns._ID + "=?");
			whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { uri.getLastPathSegment() });
		}
		count = db.update(table, values, where, whereArgs);
		// The notification is sent even when the update count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
