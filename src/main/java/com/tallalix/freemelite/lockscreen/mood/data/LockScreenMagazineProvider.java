/*
 * Content provider over the SQLite database lockScreenMood.db, which holds four tables: subcribe,
 * zipinfo, picinfo and download. The static UriMatcher maps each table to two codes under one
 * authority: an odd code for the whole table and the next even code for a single row addressed by
 * a numeric id in the second path segment. query, insert, update and delete switch on that code.
 * Row URIs restrict the statement to that _id, combined with any caller selection by AND. Every
 * successful write sends a change notification, and query cursors watch the same URI so observers
 * can reload.
 */
package com.tallalix.freemelite.lockscreen.mood.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class LockScreenMagazineProvider extends ContentProvider {
    /**
     * Codes 1 to 8 are assigned in the static block; an unmatched URI yields NO_MATCH, which none
     * of the numbered cases handle.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper dbHelper;

    /**
     * Uses schema version 1. onCreate runs only when the database file does not exist yet, and "if
     * not exists" leaves any existing table alone.
     */
    static class WeatherOpenHelper extends SQLiteOpenHelper {
        public WeatherOpenHelper(Context context) {
            super(context, "lockScreenMood.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table if not exists zipinfo (_id integer primary key, code integer, name text, codename text, previewurl text, zipurl text, zipsize text, zipcount integer, downloadcount text, zipmd5 text, brief text, detail text, modifytime text, version integer);");
            db.execSQL("create table if not exists subcribe (_id integer primary key, code integer, name text, downloadurl text, selector integer, version integer);");
            db.execSQL("create table if not exists picinfo (_id integer primary key, name text, mgznpath text, mgznsize text, mgznwidth integer, mgznheight integer, mgznislike integer, mgzntitle text, mgzncpname text, mgzndownload text, mgzncontenturi text, mgznpkgname text, mgzncontent text,mgzncategory text);");
            // downloadId is declared double, so SQLite gives the column REAL affinity.
            db.execSQL("create table if not exists download (_id integer primary key, downloadId double, url text, state integer);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only the three content tables are dropped on a version change; the download table
            // and its rows are kept.
            db.execSQL("drop table if exists subcribe");
            db.execSQL("drop table if exists zipinfo");
            db.execSQL("drop table if exists picinfo");
        }
    }

    static {
        // The "#" pattern matches only a run of digits, so the even codes always carry a numeric
        // segment at index 1 of getPathSegments.
        uriMatcher.addURI("com.tallalix.provider.moodlockscreen", "subcribe", 1);
        uriMatcher.addURI("com.tallalix.provider.moodlockscreen", "subcribe/#", 2);
        uriMatcher.addURI("com.tallalix.provider.moodlockscreen", "zipinfo", 3);
        uriMatcher.addURI("com.tallalix.provider.moodlockscreen", "zipinfo/#", 4);
        uriMatcher.addURI("com.tallalix.provider.moodlockscreen", "picinfo", 5);
        uriMatcher.addURI("com.tallalix.provider.moodlockscreen", "picinfo/#", 6);
        uriMatcher.addURI("com.tallalix.provider.moodlockscreen", "download", 7);
        uriMatcher.addURI("com.tallalix.provider.moodlockscreen", "download/#", 8);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        long id;
        // The writable database is opened before matching, even for URIs that then throw.
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete("subcribe", selection, selectionArgs);
                break;
            case 2:
                // For a row URI such as .../subcribe/12 with selection "code = ?", the statement
                // becomes " _id = 12 and (code = ? )"; with no selection it is just " _id = 12".
                // The parentheses keep an OR inside the caller's clause from escaping the id
                // check.
                id = Long.parseLong(uri.getPathSegments().get(1));
                if (!TextUtils.isEmpty(selection)) {
                    selection = " _id = " + id + " and (" + selection + " )";
                } else {
                    selection = " _id = " + id;
                }
                count = db.delete("subcribe", selection, selectionArgs);
                break;
            case 3:
                count = db.delete("zipinfo", selection, selectionArgs);
                break;
            case 4:
                id = Long.parseLong(uri.getPathSegments().get(1));
                if (!TextUtils.isEmpty(selection)) {
                    selection = " _id = " + id + " and (" + selection + " )";
                } else {
                    selection = " _id = " + id;
                }
                count = db.delete("zipinfo", selection, selectionArgs);
                break;
            case 5:
                count = db.delete("picinfo", selection, selectionArgs);
                break;
            case 6:
                id = Long.parseLong(uri.getPathSegments().get(1));
                if (!TextUtils.isEmpty(selection)) {
                    selection = " _id = " + id + " and (" + selection + " )";
                } else {
                    selection = " _id = " + id;
                }
                count = db.delete("picinfo", selection, selectionArgs);
                break;
            case 7:
                count = db.delete("download", selection, selectionArgs);
                break;
            case 8:
                id = Long.parseLong(uri.getPathSegments().get(1));
                if (!TextUtils.isEmpty(selection)) {
                    selection = " _id = " + id + " and (" + selection + " )";
                } else {
                    selection = " _id = " + id;
                }
                count = db.delete("download", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete uri : " + uri);
        }
        // The notification goes to the request URI even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the dir type for table codes and the item type for row codes.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/subcribe";
            case 2:
                return "vnd.android.cursor.item/subcribe";
            case 3:
                return "vnd.android.cursor.dir/zipinfo";
            case 4:
                return "vnd.android.cursor.item/zipinfo";
            case 5:
                return "vnd.android.cursor.dir/picinfo";
            case 6:
                return "vnd.android.cursor.item/picinfo";
            case 7:
                return "vnd.android.cursor.dir/download";
            case 8:
                return "vnd.android.cursor.item/download";
            default:
                throw new IllegalArgumentException("Unkown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Copied so that the ContentValues given to SQLite is a separate object from the caller's.
        ContentValues contentValues = new ContentValues(initialValues);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Uri rowUri;
        switch (uriMatcher.match(uri)) {
            // Only table URIs accept inserts; row URIs fall through to the default branch and
            // throw.
            case 1:
                // SQLiteDatabase.insert returns -1 on failure, hence the id >= 0 test. "code" is
                // the null column hack, so empty values still produce a valid INSERT with code set
                // to NULL.
                long id = db.insert("subcribe", "code", contentValues);
                if (id >= 0) {
                    // The result is the request URI with the new row id appended, e.g.
                    // .../subcribe plus id 7 gives .../subcribe/7, and the notification is sent
                    // for that row URI.
                    rowUri = ContentUris.withAppendedId(uri, id);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                    break;
                }
                throw new IllegalArgumentException("Failed to insert " + uri);
            case 3:
                long zipinfoRowId = db.insert("zipinfo", "code", contentValues);
                if (zipinfoRowId >= 0) {
                    rowUri = ContentUris.withAppendedId(uri, zipinfoRowId);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                    break;
                }
                throw new IllegalArgumentException("Failed to insert " + uri);
            case 5:
                // picinfo and download use _id as the null column hack, so an empty insert writes
                // a NULL _id, which SQLite replaces with a new rowid for an integer primary key.
                long picinfoRowId = db.insert("picinfo", "_id", contentValues);
                if (picinfoRowId >= 0) {
                    rowUri = ContentUris.withAppendedId(uri, picinfoRowId);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                    break;
                }
                throw new IllegalArgumentException("Failed to insert " + uri);
            case 7:
                long downloadRowId = db.insert("download", "_id", contentValues);
                if (downloadRowId >= 0) {
                    rowUri = ContentUris.withAppendedId(uri, downloadRowId);
                    getContext().getContentResolver().notifyChange(rowUri, null);
                    break;
                }
                throw new IllegalArgumentException("Failed to insert " + uri);
            default:
                throw new IllegalArgumentException("cannot insert uri: " + uri);
        }
        return rowUri;
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here. SQLiteOpenHelper opens or creates the database file on
        // the first getReadableDatabase or getWritableDatabase call.
        this.dbHelper = new WeatherOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setTables("subcribe");
                break;
            case 2:
                qb.setTables("subcribe");
                // SQLiteQueryBuilder joins the appendWhere text to the caller's selection with
                // AND, so row URIs get the same restriction as in delete and update.
                qb.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
            case 3:
                qb.setTables("zipinfo");
                break;
            case 4:
                qb.setTables("zipinfo");
                qb.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
            case 5:
                qb.setTables("picinfo");
                break;
            case 6:
                qb.setTables("picinfo");
                qb.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
            case 7:
                qb.setTables("download");
                break;
            case 8:
                qb.setTables("download");
                qb.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
        }
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        // No grouping or having clause is applied; projection and sortOrder pass straight through.
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor == null) {
            Log.i("Moodlockscreen", uri + " query failed");
        } else {
            // Registering the request URI lets a notifyChange from the write methods mark this
            // cursor's data as changed.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    /**
     * Like insert and delete, updates send a change notification on the request URI.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        int retVal;
        switch (uriMatcher.match(uri)) {
            case 1:
                // retVal is the number of rows SQLite reports as changed.
                retVal = db.update("subcribe", values, selection, selectionArgs);
                break;
            case 2:
                // On item URIs the caller's selection is combined with the id using AND.
                retVal = db.update("subcribe", values, whereWithId(uri, selection), selectionArgs);
                break;
            case 3:
                retVal = db.update("zipinfo", values, selection, selectionArgs);
                break;
            case 4:
                retVal = db.update("zipinfo", values, whereWithId(uri, selection), selectionArgs);
                break;
            case 5:
                retVal = db.update("picinfo", values, selection, selectionArgs);
                break;
            case 6:
                retVal = db.update("picinfo", values, whereWithId(uri, selection), selectionArgs);
                break;
            case 7:
                retVal = db.update("download", values, selection, selectionArgs);
                break;
            case 8:
                retVal = db.update("download", values, whereWithId(uri, selection), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("cannot update this uri " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Builds the same clause as delete's inline code. For .../picinfo/3 with selection "name = ?",
     * the result is " _id = 3 and (name = ? )"; a null or empty selection gives " _id = 3".
     */
    private static String whereWithId(Uri uri, String selection) {
        long id = Long.parseLong(uri.getPathSegments().get(1));
        if (!TextUtils.isEmpty(selection)) {
            return " _id = " + id + " and (" + selection + " )";
        }
        return " _id = " + id;
    }
}
