package com.tallalix.themeclub.theme.onlinetheme.download;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The theme downloads under way: the DownloadManager id (download_id) of each and the path its
 * file ends at (path); the detail screen adds one, CompleteReceiver reads and drops it.
 */
public class ThemeDownload extends ContentProvider {
    public static final String AUTHORITY = "com.tallalix.themeclub.download";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/download");
    /**
     * These are the table's columns in order, for a projection.
     */
    public static final String[] QUERY = {"_id", "download_id", "path"};
    private static final String TABLE = "download";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // The database version is 1. A higher version would call onUpgrade, which changes nothing,
        // so the table would keep its old columns.
        mHelper = new SQLiteOpenHelper(getContext(), "theme_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // download_id is not unique: adding the same download twice gives two rows.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, download_id INTEGER, path TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** Records a download started with the DownloadManager. */
    public static void add(Context context, long downloadId, String path) {
        ContentValues values = new ContentValues();
        values.put("download_id", downloadId);
        values.put("path", path);
        // This goes through the ContentResolver by URI, so it reaches the provider registered
        // under AUTHORITY from any Context.
        context.getContentResolver().insert(URI, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored, and every URI addresses the one table. Selection and sort order
        // reach SQLite unchanged.
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which gives a URI ending in /-1.
        return Uri.withAppendedPath(URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI.
        return null;
    }
}
