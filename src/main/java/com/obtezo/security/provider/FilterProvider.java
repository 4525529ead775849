/*
 * Serves the "contactlist" table of the database from FilterDatabaseHelp as a content provider
 * under the authority com.obtezo.security.filter. The path "provider" (match code 1) names the
 * whole table, and "provider/#" (code 2) names one row, whose number is matched against the id
 * column and ANDed with any selection the caller gives. onCreate only builds the helper. Each
 * operation gets a readable or writable database from the helper and stores it in the shared
 * static field before using it. Only insert sends a change notification.
 */
package com.obtezo.security.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.obtezo.security.sql.FilterContract;
import com.obtezo.security.sql.FilterDatabaseHelp;

public class FilterProvider extends ContentProvider {
	private static SQLiteDatabase database;
	private FilterDatabaseHelp dbHelper;
	private Context context;
	/**
	 * Code 1 is the table path and code 2 is a single-row path; anything else yields NO_MATCH.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.obtezo.security.filter", "provider",
				1);
		uriMatcher.addURI("com.obtezo.security.filter", "provider/#",
				2);

	}

	// 删除数据
	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		int id = 0;
		database = dbHelper.getWritableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			
			id = database
					.delete("contactlist", where, selectionArgs);
			
			break;
		case 2:
			// The second path segment is the row number: provider/5 with where "x=1" becomes "id=5
			// AND(x=1)".
			String plots_id = uri.getPathSegments().get(1);
			id = database.delete("contactlist", "id=" + plots_id
					+ (!TextUtils.isEmpty(where) ? " AND(" + where + ")" : ""),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return id;
	}

	@Override
	public String getType(Uri uri) {
		String p = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			p = "vnd.android.cursor.dir/android.provider.filter";
			break;
		case 2:
			p = "vnd.android.cursor.item/android.provider.filter";
			break;
		default:
			throw new IllegalArgumentException("Unknow URi" + uri);
		}
		return p;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri muri;
		database = dbHelper.getWritableDatabase();
		// Inserts whatever the uri names; if the insert fails, SQLiteDatabase returns -1, and that
		// value is appended to the returned uri.
		long rowid = database.insert("contactlist", "", values);
		muri = ContentUris.withAppendedId(FilterContract.CONTENT_URI, rowid);
		getContext().getContentResolver().notifyChange(muri, null);
		return muri;
	}

	/*
	 * 创建数据库
	 */
	@Override
	public boolean onCreate() {
		context = getContext();
		dbHelper = new FilterDatabaseHelp(context);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor;
		database = dbHelper.getReadableDatabase();
		switch (uriMatcher.match(uri)) {
		case 1:
			cursor = database.query("contactlist", projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case 2:
			String plot_id = uri.getPathSegments().get(1);
			cursor = database
					.query("contactlist",
							projection,
							"id=" + plot_id
									+ (!TextUtils.isEmpty(selection) ? " AND("
											+ selection + ")" : ""),
							selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		database = dbHelper.getWritableDatabase();
		// For a row uri the id becomes the first bound argument: selection "name=?" with args
		// {"a"} on provider/5 becomes "id=? AND(name=?)" with {"5","a"}; any other uri updates
		// with the caller's selection unchanged.
		if (uriMatcher.match(uri) == 2) {
			selection = "id=?"
					+ (!TextUtils.isEmpty(selection) ? " AND(" + selection + ")" : "");
			String[] args = new String[selectionArgs == null ? 1 : selectionArgs.length + 1];
			args[0] = uri.getPathSegments().get(1);
			if (selectionArgs != null)
				System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
			selectionArgs = args;
		}
		int id = database.update("contactlist", values, selection,
				selectionArgs);
		return id;
	}

}
