package com.tallalix.sc.network.monitor.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The traffic monitor's provider (authority NWM_TrafficAppModel.AUTHORITY): traffic_table
 * (NWM_TrafficModel) and traffic_app_table (NWM_TrafficAppModel) in one SQLite database.
 */
public class NWM_TrafficProvider extends ContentProvider {

    /**
     * Match codes for table(). Any other uri, including one with a row id appended, makes table()
     * throw IllegalArgumentException.
     */
    private static final int TRAFFIC = 1;
    private static final int TRAFFIC_APP = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(NWM_TrafficAppModel.AUTHORITY, NWM_TrafficModel.TABLE_NAME, TRAFFIC);
        MATCHER.addURI(NWM_TrafficAppModel.AUTHORITY, NWM_TrafficAppModel.TABLE_NAME, TRAFFIC_APP);
    }

    private SQLiteOpenHelper helper;

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Raising this version runs onUpgrade, not onCreate, on databases that already exist.
            super(context, "sc_nwm_traffic.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names must match NWM_TrafficModel and NWM_TrafficAppModel. The counters used,
            // dayused, tx and rx start at 0.
            db.execSQL("CREATE TABLE traffic_table (id INTEGER PRIMARY KEY AUTOINCREMENT, identify TEXT,"
                    + " used INTEGER DEFAULT 0, dayused INTEGER DEFAULT 0, date INTEGER, type TEXT)");
            db.execSQL("CREATE TABLE traffic_app_table (id INTEGER PRIMARY KEY AUTOINCREMENT, identify TEXT,"
                    + " appname TEXT, tx INTEGER DEFAULT 0, rx INTEGER DEFAULT 0, date INTEGER, type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case TRAFFIC:
                return NWM_TrafficModel.TABLE_NAME;
            case TRAFFIC_APP:
                return NWM_TrafficAppModel.TABLE_NAME;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No groupBy or having. The selection and its arguments go to SQLite unchanged.
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure. The returned uri then ends in -1, and
        // listeners are still notified.
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // Every write notifies on the given uri, so observers of either table reload.
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int n = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }
}
