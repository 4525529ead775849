package com.tallalix.security.service.ota.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** The OTA table (DataBaseHelper) for LauncherInterface and whoever fills it. */
public class OTAProvider extends ContentProvider {
	public static final String AUTHORITY = "com.tallalix.security.service.ota";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + DataBaseHelper.TABLE);

	private DataBaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DataBaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Every uri reaches the one ota table; projection, selection and its arguments go to
		// SQLite as given, with no grouping.
		return helper.getReadableDatabase().query(DataBaseHelper.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, which gives a uri ending in /-1.
		return ContentUris.withAppendedId(CONTENT_URI, helper.getWritableDatabase().insert(DataBaseHelper.TABLE, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(DataBaseHelper.TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(DataBaseHelper.TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Always the directory type, even for a uri that ends in an id.
		return "vnd.android.cursor.dir/" + DataBaseHelper.TABLE;
	}
}
