/*
 * Serves four SQLite tables (today's weather, five-day forecast, cities and widgets) to other
 * components through one content provider authority. A static UriMatcher gives each bare table
 * path a collection code and each "table/#" path a single-row code. Every CRUD method switches on
 * that code to pick the table, and for row codes it adds an _id condition taken from the second
 * path segment. The nested open helper creates the tables; its upgrade step drops and rebuilds all
 * of them. Inserts, updates and deletes notify observers, and query cursors register for those
 * notifications.
 */
package com.tallalix.weatherdata;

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

public class WeatherProvider extends ContentProvider {
    private static final String AUTHORITY = "com.tallalix.provider.homeweather";
    /**
     * Match codes come in pairs: an odd code for a whole table and the next even code for one row
     * of it, so cityinfo matches 5 and cityinfo/12 matches 6.
     */
    private static final int CITY_WEATHER = 5;
    private static final int CITY_WEATHER_ID = 6;
    private static final String CITY_TABLE_NAME = "cityinfo";
    private static final int FIVEDAY_WEATHER = 3;
    private static final int FIVEDAY_WEATHER_ID = 4;
    private static final String FIVEDAY_TABLE_NAME = "fivedayinfo";
    /**
     * Filled once in the static block below, before any provider method can run.
     */
    private static final UriMatcher matcher;
    private static final int TODAY_WEATHER = 1;
    private static final int TODAY_WEATHER_ID = 2;
    private static final String TODAY_TABLE_NAME = "todayinfo";
    private static final int WIDGET = 7;
    private static final int WIDGET_ID = 8;
    private static final String WIDGET_TABLE_NAME = "widgetinfo";
    /**
     * Assigned in onCreate; each CRUD call asks it for a database rather than keeping one open
     * here.
     */
    private SQLiteOpenHelper openHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        SQLiteDatabase db = this.openHelper.getWritableDatabase();
        long id;
        switch (matcher.match(uri)) {
            case TODAY_WEATHER:
                count = db.delete(TODAY_TABLE_NAME, selection, selectionArgs);
                break;
            case TODAY_WEATHER_ID:
                // The id is path segment 1: for "todayinfo/7" segment 0 is the table name and
                // segment 1 is "7".
                id = Long.parseLong(uri.getPathSegments().get(1));
                // A null or empty selection leaves only the id test. selectionArgs are still
                // passed through, so any placeholders must appear in the caller's selection.
                String finaleWhere = TextUtils.isEmpty(selection) ? " _id = " + id : " _id = " + id + " and (" + selection + " )";
                count = db.delete(TODAY_TABLE_NAME, finaleWhere, selectionArgs);
                break;
            case FIVEDAY_WEATHER:
                count = db.delete(FIVEDAY_TABLE_NAME, selection, selectionArgs);
                break;
            case FIVEDAY_WEATHER_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                finaleWhere = TextUtils.isEmpty(selection) ? " _id = " + id : " _id = " + id + " and (" + selection + " )";
                count = db.delete(FIVEDAY_TABLE_NAME, finaleWhere, selectionArgs);
                break;
            case CITY_WEATHER:
                count = db.delete(CITY_TABLE_NAME, selection, selectionArgs);
                break;
            case CITY_WEATHER_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                finaleWhere = TextUtils.isEmpty(selection) ? " _id = " + id : " _id = " + id + " and (" + selection + " )";
                count = db.delete(CITY_TABLE_NAME, finaleWhere, selectionArgs);
                break;
            case WIDGET:
                count = db.delete(WIDGET_TABLE_NAME, selection, selectionArgs);
                break;
            case WIDGET_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                finaleWhere = TextUtils.isEmpty(selection) ? " _id = " + id : " _id = " + id + " and (" + selection + " )";
                count = db.delete(WIDGET_TABLE_NAME, finaleWhere, selectionArgs);
                break;
            default:
                // Unmatched URIs throw, including the bare authority, which the matcher maps to
                // NO_MATCH.
                throw new IllegalArgumentException("Cannot delete uri : " + uri);
        }
        // The notification goes to the URI exactly as given, even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type=null;
        switch (matcher.match(uri)) {
            case TODAY_WEATHER:
                type = "vnd.android.cursor.dir/todayinfo";
                break;
            case TODAY_WEATHER_ID:
                type = "vnd.android.cursor.item/todayinfo";
                break;
            case FIVEDAY_WEATHER:
                type = "vnd.android.cursor.dir/fivedayinfo";
                break;
            case FIVEDAY_WEATHER_ID:
                type = "vnd.android.cursor.item/fivedayinfo";
                break;
            case CITY_WEATHER:
                type = "vnd.android.cursor.dir/cityinfo";
                break;
            case CITY_WEATHER_ID:
                type = "vnd.android.cursor.item/cityinfo";
                break;
            case WIDGET:
                type = "vnd.android.cursor.dir/widgetinfo";
                break;
            case WIDGET_ID:
                type = "vnd.android.cursor.item/widgetinfo";
                break;
        }
        if (type != null) {
            return type;
        }
        // type is still null here only when no case matched.
        throw new IllegalArgumentException("Unkown uri: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        Uri insertUri = null;
        ContentValues values = new ContentValues(initialValues);
        SQLiteDatabase db = this.openHelper.getWritableDatabase();
        long rowId;
        switch (matcher.match(uri)) {
            case TODAY_WEATHER:
                // The third argument is the column SQLite fills with NULL when values is empty,
                // since an insert with no columns would be rejected; weather_date plays that role
                // for todayinfo.
                rowId = db.insert( TODAY_TABLE_NAME, "weather_date", values);
                // SQLiteDatabase.insert returns -1 when the row could not be written.
                if (rowId < 0) {
                    throw new IllegalArgumentException("Failed to insert " + uri);
                } else {
                    // Row id 15 turns todayinfo into todayinfo/15. Observers are notified with
                    // that row URI, not the table URI.
                    insertUri = ContentUris.withAppendedId(uri, rowId);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                }
                break;

            case FIVEDAY_WEATHER:
                rowId = db.insert(FIVEDAY_TABLE_NAME, "weather_date", values);
                if (rowId < 0) {
                    throw new IllegalArgumentException("Failed to insert " + uri);
                } else {
                    insertUri = ContentUris.withAppendedId(uri, rowId);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                }
                break;

            case CITY_WEATHER:
                // cityinfo uses num as its empty-insert column, and widgetinfo uses code.
                rowId = db.insert(CITY_TABLE_NAME, "num", values);
                if (rowId < 0) {
                    throw new IllegalArgumentException("Failed to insert " + uri);
                } else {
                    insertUri = ContentUris.withAppendedId(uri, rowId);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                }
                break;
            case WIDGET:
                rowId = db.insert(WIDGET_TABLE_NAME, "code", values);
                if (rowId < 0) {
                    throw new IllegalArgumentException("Failed to insert " + uri);
                } else {
                    insertUri = ContentUris.withAppendedId(uri, rowId);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                }
                break;

            default:
                throw new IllegalArgumentException("cannot insert uri: " + uri);
        }
        return insertUri;
    }

    @Override
    public boolean onCreate() {
        this.openHelper = new WeatherOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (matcher.match(uri)) {
            case TODAY_WEATHER:
                qb.setTables(TODAY_TABLE_NAME);
                break;
            case TODAY_WEATHER_ID:
                qb.setTables(TODAY_TABLE_NAME);
                qb.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
            case FIVEDAY_WEATHER:
                qb.setTables(FIVEDAY_TABLE_NAME);
                break;
            case FIVEDAY_WEATHER_ID:
                qb.setTables(FIVEDAY_TABLE_NAME);
                qb.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
            case CITY_WEATHER:
                qb.setTables(CITY_TABLE_NAME);
                break;
            case CITY_WEATHER_ID:
                qb.setTables(CITY_TABLE_NAME);
                qb.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
            case WIDGET:
                qb.setTables(WIDGET_TABLE_NAME);
                break;
            case WIDGET_ID:
                qb.setTables(WIDGET_TABLE_NAME);
                qb.appendWhere("_id = " + uri.getPathSegments().get(1));
                break;
        }
        // groupBy and having are always null; projection, selection and sortOrder come straight
        // from the caller.
        Cursor c = qb.query(this.openHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        if (c == null) {
            Log.v("gjq", uri + " query failed");
        } else {
            // Ties the cursor to this URI, so the notifyChange calls in insert, update and delete
            // tell its observers the data changed.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count;
        long id;
        SQLiteDatabase db = this.openHelper.getWritableDatabase();
        switch (matcher.match(uri)) {
            case TODAY_WEATHER_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(TODAY_TABLE_NAME, values, TextUtils.isEmpty(where) ? " _id = " + id : " _id = " + id + " and (" + where + " )", whereArgs);
                break;
            case FIVEDAY_WEATHER_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(FIVEDAY_TABLE_NAME, values, TextUtils.isEmpty(where) ? " _id = " + id : " _id = " + id + " and (" + where + " )", whereArgs);
                break;
            case CITY_WEATHER_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(CITY_TABLE_NAME, values, TextUtils.isEmpty(where) ? " _id = " + id : " _id = " + id + " and (" + where + " )", whereArgs);
                break;
            case WIDGET:
                // The caller's where is used unchanged here; a null where makes SQLite update
                // every widgetinfo row.
                count = db.update(WIDGET_TABLE_NAME, values,where, whereArgs);
                break;
            case WIDGET_ID:
                id = Long.parseLong(uri.getPathSegments().get(1));
                count = db.update(WIDGET_TABLE_NAME, values, TextUtils.isEmpty(where) ? " _id = " + id : " _id = " + id + " and (" + where + " )", whereArgs);
                break;
            default:
                throw new IllegalArgumentException("cannot update this uri " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    static {
        // UriMatcher.NO_MATCH is the code returned for the root and unknown paths.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(AUTHORITY, TODAY_TABLE_NAME, TODAY_WEATHER);
        // "#" matches one numeric segment, so "todayinfo/abc" gets no code and is rejected by
        // delete, insert and update.
        matcher.addURI(AUTHORITY, "todayinfo/#", TODAY_WEATHER_ID);
        matcher.addURI(AUTHORITY, FIVEDAY_TABLE_NAME, FIVEDAY_WEATHER);
        matcher.addURI(AUTHORITY, "fivedayinfo/#", FIVEDAY_WEATHER_ID);
        matcher.addURI(AUTHORITY, CITY_TABLE_NAME, CITY_WEATHER);
        matcher.addURI(AUTHORITY, "cityinfo/#", CITY_WEATHER_ID);
        matcher.addURI(AUTHORITY, WIDGET_TABLE_NAME, WIDGET);
        matcher.addURI(AUTHORITY, "widgetinfo/#", WIDGET_ID);
    }
    /**
     * Opens weather.db at version 2. SQLiteOpenHelper calls onCreate when the file has no tables
     * yet and onUpgrade when the stored version is older.
     */
    private static class WeatherOpenHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "weather.db";
        private static final int DATABASE_VERSION = 2;

        public WeatherOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * "if not exists" makes every statement harmless to rerun, which onUpgrade relies on after
         * dropping the tables.
         */
        public void onCreate(SQLiteDatabase db) {
            // todayinfo holds one day's forecast plus current conditions, warning fields and
            // air-quality readings. Code that reads or writes it must use the column names exactly
            // as spelled here, for example temp_hign.
            db.execSQL("create table if not exists todayinfo ("
                    + "_id integer primary key, "
                    + "city text, "
                    + "code integer, "
                    + "weather_date text, "
                    + "weather_date_diff integer, "
                    + "weather_description text, "
                    + "temp_hign integer, "
                    + "temp_low integer, "
                    + "wind text, "
                    + "icon1 integer, "
                    + "icon2 integer, "

                    + "current_tempreture integer, "
                    + "current_wind text, "
                    + "current_humidity text, "

                    + "current_air text, "
                    + "current_upf text, "
                    + "comment text, "

                    + "warn_icon text, "
                    + "warn_info text, "

                    + "pm_api text, "
                    + "pm25_hour text, "
                    + "pm25_day text, "
                    + "pm_quality text, "
                    + "pm_quality_level text, "
                    + "pm10_hour text, "
                    + "pm10_day text, "
                    + "pm_co text, "
                    + "pm_co_day text, "
                    + "pm_so2 text, "
                    + "pm_so2_day text, "
                    + "pm_no2 text, "
                    + "pm_no2_day text, "
                    + "pm_o3 text, "
                    + "pm_o3_day text, "
                    + "pm_o3_max text, "
                    + "pm_o3_h8 text, "
                    + "pm_o3_h8_max text, "
                    + "pm_primary_pollutant text, "
                    + "pm_position_name text, " // 站名
                    + "pm_station_code text, " // 站编号
                    + "pm_time_point text " // 时间点
                    + ");");
            // fivedayinfo has the same eleven columns that start todayinfo, without the current,
            // warning and air-quality fields.
            db.execSQL("create table if not exists fivedayinfo ("
                    + "_id integer primary key, "
                    + "city text, "
                    + "code integer, "
                    + "weather_date text, "
                    + "weather_date_diff integer, "
                    + "weather_description text, "
                    + "temp_hign integer, "
                    + "temp_low integer, "
                    + "wind text, "
                    + "icon1 integer, "
                    + "icon2 integer"
                    + ");");
            db.execSQL("create table if not exists cityinfo ("
                    + "_id integer primary key, "
                    + "city text, "
                    + "province text, "
                    + "code integer, "
                    + "num integer, "
                    + "display integer, "
                    + "time text, "
                    + "location integer"
                    + ");");
            // updateMills is declared "long", a type name that SQLite gives numeric affinity, so
            // stored millisecond values stay integers.
            db.execSQL("create table if not exists widgetinfo ("
                    + "_id integer primary key,"
                    + "widgetId integer,"
                    + "type integer,"
                    + "code integer,"
                    + "updateMills long"
                    + "); ");
        }

        /**
         * Any version increase discards all stored weather, city and widget rows, and the tables
         * stay empty until the app writes them again.
         */
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("drop table if exists todayinfo");
            db.execSQL("drop table if exists fivedayinfo");
            db.execSQL("drop table if exists cityinfo");
            db.execSQL("drop table if exists widgetinfo");
            onCreate(db);
        }
    }
}
