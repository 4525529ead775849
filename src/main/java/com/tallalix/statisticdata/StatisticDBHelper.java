package com.tallalix.statisticdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One database holds two tables with the same shape: an autoincrement id and a TEXT info column.
 */
public class StatisticDBHelper extends SQLiteOpenHelper {
    private static final String LAUNCHER_TABLE = "launcher_statistic_info";
    private static final String PAGE_TABLE = "newspage_statistic_info";
    private static final String DB_NAME = "launcher_statistics_db";
    private static final int VERSION = 1;
    private static StatisticDBHelper mDBHelper;
    private SQLiteDatabase mDatabase;
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private boolean mExportFailed;

    /**
     * Every insert and file export runs in order on this one thread, so callers never block on
     * disk work.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-statistic");

    static {
        sWorkerThread.start();
    }

    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    public StatisticDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Callers get one instance; later context arguments are ignored once it exists.
     */
    public static synchronized StatisticDBHelper getInstance(Context context) {
        if (mDBHelper == null) {
            mDBHelper = new StatisticDBHelper(context);
        }
        return mDBHelper;
    }

    /**
     * Calls are counted so the shared connection is opened on the first caller and closed only
     * when the last one leaves; each openDatabase needs exactly one matching closeDatabase.
     */
    private synchronized SQLiteDatabase openDatabase() {
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mDatabase = mDBHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    private synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            mDatabase.close();
        }
    }

    public void cleanup(final String table) {
        SQLiteDatabase db = openDatabase();
        // The table name is joined straight into the SQL, so it must be a fixed table name.
        String sql = "DELETE FROM " + table + ";";
        db.execSQL(sql);
        closeDatabase();
    }

    public int getDataNumber() {
        SQLiteDatabase db = openDatabase();
        String sql = "select * from " + LAUNCHER_TABLE;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            closeDatabase();
            return 0;
        } else {
            int num = cursor.getCount();
            cursor.close();
            closeDatabase();
            return num;
        }
    }

    /**
     * A null info inserts nothing, but with writeToFile the table is still exported and emptied.
     */
    public void insertToDb(final Context comtext, final String talbe, final String info,
                           final String infoCon, final String ver,final boolean writeToFile) {
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase mDatabase = openDatabase();
                if (info != null) {
                    ContentValues values = new ContentValues();
                    values.put("info", info);
                    mDatabase.insert(talbe, null, values);
                }

                if (writeToFile) {
                    // The export uses the connection opened above, and cleanup's own open/close
                    // pair keeps the count balanced; its closeDatabase releases this run's open
                    // too.
                    saveInfosToFileFromDB(comtext, mDatabase, talbe, infoCon, ver);
                    if (mExportFailed) {
                        closeDatabase();
                    } else {
                        cleanup(talbe);
                    }
                } else {
                    closeDatabase();
                }
            }
        });
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS" + " " + PAGE_TABLE + " " + "(" + "id"
                + " " + "integer primary key autoincrement," +
                "info" + " TEXT" + ")";
        db.execSQL(sql);

        sql = "CREATE TABLE IF NOT EXISTS" + " " + LAUNCHER_TABLE + " "
                + "(" + "id"
                + " " + "integer primary key autoincrement," +
                "info" + " TEXT" + ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Appends every info row, one per line, to the statistics file for ver, writing infoCon first
     * only when the file is empty. An empty table creates no file.
     */
    public void saveInfosToFileFromDB(Context context, SQLiteDatabase mDatabase, String table,
                                     String infoCon, String ver) {
        String sql = "select * from " + table;
        Cursor cursor = mDatabase.rawQuery(sql, null);
        mExportFailed = false;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            File file = StatisticDataUtil.createFile(context,
                    StatisticDataUtil.getStatisticFilePathName(ver));
            FileWriter fw;
            BufferedWriter bfw;

            if (file != null) {
                try {
                    fw = new FileWriter(file, true);
                    bfw = new BufferedWriter(fw);

                    if (file.length() == 0) {
                        bfw.write(infoCon);
                        bfw.newLine();
                        bfw.flush();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the writer cannot be opened, the rows are not written and the table is
                    // kept.
                    cursor.close();
                    mExportFailed = true;
                    return;
                }

                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String info = cursor.getString(cursor.getColumnIndex("info"));
                    try {
                        // A failed row write is logged and skipped, so that row is lost once the
                        // table is emptied.
                        bfw.write(info);
                        bfw.newLine();
                        bfw.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                cursor.close();

                try {
                    bfw.close();
                    fw.close();
                } catch (IOException e) {
                }
            } else {
                cursor.close();
                mExportFailed = true;
            }
        }
    }
}
