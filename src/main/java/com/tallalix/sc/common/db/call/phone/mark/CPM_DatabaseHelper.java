/*
 * Creates and upgrades the local SQLite database "db_Number_Tags". It holds marked numbers, unmark
 * counts, identified callers and download progress, and getInstance hands out one shared instance.
 * Tables are created lazily, when a provider first asks for a readable or writable database. The
 * constructor also reads the old version number from CPM_DB_Utils to form PUBLIC_TABLE.
 */
package com.tallalix.sc.common.db.call.phone.mark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CPM_DatabaseHelper extends SQLiteOpenHelper {
    public static final String PUBLICDB = "";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * recreates all four tables.
     */
    private static int DATABASE_VERSION  = 1;
    private static String DATABASE_NAME = "db_Number_Tags";
    private static CPM_DatabaseHelper mInstance = null;
    public String PUBLIC_TABLE = "Public_table";
    public String PERSON_TABLE = "person_table";
    public String UNMARKCOUNT_TABLE = "unMarkCount_table";
    public String IDENTIFYCALLER_TABLE = "identifyCaller_table";
    public String DOWNLOAD_TABLE = "filedownlog";
    /**
     * date and time hold text supplied by the caller; status, newMarked, firstMark and markTime
     * default to 0 when an insert omits them.
     */
    public String CREATE_PERSON_TABLE = "CREATE TABLE " + PERSON_TABLE + "(" +
            "id integer primary key autoincrement," +
            "phonenum text not null," +
            "typeId integer not null," +
            "status integer not null DEFAULT 0," +
            "newMarked integer not null DEFAULT 0," +
            "firstMark integer not null default 0," +
            "markTime long not null default 0 ," +
            "date text not null," +
            "time text not null" +
            ")";
    /**
     * count starts at 1 when an insert leaves it out.
     */
    public String CREATE_UNMARKCOUNT_TABLE = "CREATE TABLE " + UNMARKCOUNT_TABLE + "(" +
            "id integer primary key autoincrement," +
            "phoneNum text not null," +
            "count integer not null DEFAULT 1" +
            ")";
    public String CREATE_IDENTIFYCALLER_TABLE = "CREATE TABLE " + IDENTIFYCALLER_TABLE + "(" +
            "id integer primary key autoincrement," +
            "phonenum text not null," +
            "mtime long not null DEFAULT 0" +
            ")";
	public String CREATE_DOWNLOAD_TABLE = "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_TABLE + " (id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)";

    public CPM_DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        int old_version = CPM_DB_Utils.getInstance().getOldDbVersion(context);
        // A stored old version of 3 makes this "3.db"; with no stored value it becomes "0.db".
        PUBLIC_TABLE = old_version + ".db";
    }

    /**
     * Synchronized so that two threads calling at once cannot create two helpers; the context from
     * the first call is the one kept.
     */
    public static synchronized CPM_DatabaseHelper getInstance(Context context) {
       if (mInstance == null) {
            mInstance = new CPM_DatabaseHelper(context);
       }
       return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       db.execSQL(CREATE_PERSON_TABLE);
       db.execSQL(CREATE_UNMARKCOUNT_TABLE);
       db.execSQL(CREATE_IDENTIFYCALLER_TABLE);
       db.execSQL(CREATE_DOWNLOAD_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
       // All existing rows are lost on upgrade, since the tables are dropped before onCreate
       // recreates them.
       db.execSQL("DROP TABLE IF EXISTS " + PERSON_TABLE);
       db.execSQL("DROP TABLE IF EXISTS " + UNMARKCOUNT_TABLE);
       db.execSQL("DROP TABLE IF EXISTS " + IDENTIFYCALLER_TABLE);
       db.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_TABLE);
       onCreate(db);
    }

}
