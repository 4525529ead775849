/*
 * Stores collected phone numbers in a local SQLite table through one shared DAO backed by
 * CPM_HmtCollectDBOpenHelper. getFilterNumber normalises numbers before they are looked up or
 * written, so "+86123" and "123" refer to the same row. insertNum checks for an existing row with
 * queryNum and adds only new numbers. getListJson reads every row back into CPM_HmtUtils objects,
 * and deleteData empties the table. Each database method opens its own handle and closes it before
 * returning, and errors are logged and reported as false, null or 0 rather than thrown.
 */
package com.tallalix.sc.common.db.hmt.collect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CPM_HmtDataDao {
    private String TAG = "CallPhoneMark";
    private Context mCtx;
    private CPM_HmtCollectDBOpenHelper helper;

    /**
     * Prefixes tested in this order by getFilterNumber; "+86" has to come before "+", because "+"
     * also matches "+86…" and would leave "86" at the front.
     */
    private final String Filter_START = "+86";
    private final String Filter_START_1 = "+";
    private final String Filter_START_2 = "17951";

    private CPM_HmtDataDao() {
    }

    /**
     * The single instance is created when this holder class is first initialised, which for
     * callers of getInstance is their first call.
     */
    public static class CPM_HmtDataDaoHolder {
        private static CPM_HmtDataDao dao = new CPM_HmtDataDao();
    }

    /**
     * The context and the open helper are set only while they are still null, so later calls
     * ignore their ctx. The application context is kept so that the singleton does not hold an
     * Activity.
     */
    public static CPM_HmtDataDao getInstance(Context ctx) {
        if (CPM_HmtDataDaoHolder.dao.mCtx == null) {
            CPM_HmtDataDaoHolder.dao.mCtx = ctx.getApplicationContext();
        }
        if (CPM_HmtDataDaoHolder.dao.helper == null)
            CPM_HmtDataDaoHolder.dao.helper = new CPM_HmtCollectDBOpenHelper(ctx.getApplicationContext());
        return CPM_HmtDataDaoHolder.dao;
    }

    /*********************************************************************************
     * 过滤号码（只处理其中一种情况）
     * 1.去掉+86前缀
     * 2.去掉+前缀
     * 3.去掉17951前缀
     * 4.去掉空格
     *********************************************************************************/
    public String getFilterNumber(String num) {
        // Only the first matching branch runs, so at most one rule applies. "+86 123" becomes "
        // 123" with its space kept, while "1 2 3" becomes "123". A null num throws here.
        if (num.startsWith(Filter_START)) {
            num = num.substring(Filter_START.length());
        } else if (num.startsWith(Filter_START_1)) {
            num = num.substring(Filter_START_1.length());
        } else if (num.startsWith(Filter_START_2) && num.length() > Filter_START_2.length()) {
            num = num.substring(Filter_START_2.length());
        } else if (num.contains(" ")) {
            num = num.replace(" ", "");
        }
        return num;
    }

    /*********************************************************************************
     * 查询号码
     *********************************************************************************/
    private boolean queryNum(String num) {
        // Result is true when at least one row holds exactly the filtered number. Any error is
        // logged and treated as not found.
        boolean isExist = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            // Filtered so the lookup uses the same form that insertNum stores.
            num = getFilterNumber(num);
            db = helper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(CPM_HmtUtils.TABLE, new String[]{
                                CPM_HmtUtils.PHONENUM},
                        CPM_HmtUtils.PHONENUM + "=?",
                        new String[]{num},
                        null, null, null);
                if (cursor != null)
                    isExist = cursor.moveToFirst();
            }
        } catch (Exception e) {
            Log.e(TAG, "queryNum-->err :" + e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            // The handle is closed on every path, including after an exception.
            if (db != null && db.isOpen())
                db.close();
        }
        return isExist;
    }

    private void Logi(String info) {
    }

    /*********************************************************************************
     * 存入一条号码信息
     * @param num --电话号码
     * @param type  --号码类别
     * @param times  --出现的次数
     *********************************************************************************/
    public boolean insertNum(String num, String type, int times) {
        SQLiteDatabase db = null;
        boolean insert = false;
        try {
            num = getFilterNumber(num);//号码过滤
            // The existence check runs before the writable handle is taken. An existing number
            // makes the method return false without changing its stored type or times.
            boolean isExist = queryNum(num);
            db = helper.getWritableDatabase();
            Logi("insertNum->isExist = " + isExist + "\t num=" + num + "\t type=" + type + "\t times=" + times);
            if (db.isOpen()) {
                if (!isExist) {
                    ContentValues cv = new ContentValues();
                    cv.put(CPM_HmtUtils.PHONENUM, num);
                    cv.put(CPM_HmtUtils.TYPE, type);
                    // Counts below 1, such as 0 or -3, are stored as 1.
                    if (times < 1)
                        times = 1;
                    cv.put(CPM_HmtUtils.TIMES, times);
                    Logi("insertNum->values=" + cv);
                    long result = db.insert(CPM_HmtUtils.TABLE, null, cv);
                    // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a
                    // positive id counts as success.
                    insert = result > 0 ? true : false;
                    Logi("insertNum->values=" + cv + "\t re=" + result);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "insertNum-->err:" + e.toString());
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
        return insert;
    }

    /*********************************************************************************
     * 获取本地保存的号码列表
     * @return 号码列表，没有数据时返回null
     *********************************************************************************/
    public List<CPM_HmtUtils> getListJson() {
        // Stays null when the table is empty or reading fails before the first row. A failure
        // part-way through returns the rows read so far.
        List<CPM_HmtUtils> dataList = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = helper.getReadableDatabase();
            if (db.isOpen()) {
                cursor = db.query(CPM_HmtUtils.TABLE, new String[]{
                                CPM_HmtUtils.PHONENUM,
                                CPM_HmtUtils.TYPE,
                                CPM_HmtUtils.TIMES},
                        null,
                        null,
                        null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    cursor.getCount();
                    dataList = new ArrayList<CPM_HmtUtils>();
                    cursor.moveToFirst();
                    // Walks from the first row until past the last, copying the three columns of
                    // each row into a new CPM_HmtUtils.
                    while (!cursor.isAfterLast()) {
                        CPM_HmtUtils info = new CPM_HmtUtils();
                        String num = cursor.getString(cursor.getColumnIndex(CPM_HmtUtils.PHONENUM));
                        info.setPhoneNum(num);
                        String type = cursor.getString(cursor.getColumnIndex(CPM_HmtUtils.TYPE));
                        info.setType(type);
                        int times = cursor.getInt(cursor.getColumnIndex(CPM_HmtUtils.TIMES));
                        info.setTimes(times);
                        dataList.add(info);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getListJson-->err:" + e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            if (db != null && db.isOpen())
                db.close();
        }
        Logi("insertNum->dataList=" + dataList);
        return dataList;
    }

    /**
     * Deletes every row of the table and returns how many were removed, or 0 when the database
     * cannot be opened or the delete fails.
     */
    public int deleteData() {
        SQLiteDatabase db = null;
        int deleteRe = 0;
        try {
            db = helper.getWritableDatabase();
            if (db.isOpen()) {
                deleteRe = db.delete(CPM_HmtUtils.TABLE, null, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteData-->err:" + e.toString());
        } finally {
            if (db != null && db.isOpen())
                db.close();
        }
        return deleteRe;
    }
}
