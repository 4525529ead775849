package com.tallalix.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the download database (one DOWNLOADS table), one helper per process.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static DownloadDbHelper instance;

    private final Context context;

    private DownloadDbHelper(Context context) {
        super(context, "downloads.db", null, 1);
        this.context = context;
    }

    /**
     * A new helper replaces the old one, which is closed first, whenever the application context
     * differs. A null context returns the current instance unchanged, which is null before any
     * real call.
     */
    public static synchronized DownloadDbHelper getInstance(Context context) {
        if (context != null && (instance == null || instance.context != context.getApplicationContext())) {
            if (instance != null) {
                instance.close();
            }
            instance = new DownloadDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        // The first call creates the file and runs onCreate.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DOWNLOADS (ID INTEGER PRIMARY KEY, URL TEXT, DESTINATION TEXT,"
                + " NAME TEXT, STATUS INTEGER, START_TIME INTEGER, SIZE INTEGER, DOWNLOADED_SIZE INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
