/*
 * Keeps a local table that maps a number to a text info record. insertOrUpdate reads the stored
 * record, compares it with the new one, writes the row, and uses the service to delete or download
 * the icon named under the "icon" key.
 */
package com.evrovan.sledog.framework.number;

import android.provider.BaseColumns;
import android.text.TextUtils;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

import org.json.JSONObject;

class BatchNumberTable extends BaseTable{
    private static final String KEY_ICON = "icon";

       private static final String BATCH_NUMBER_TABLE = "batchnumber";
       private static final String NUMBER = "number";
       private static final String INFO = "info";

       final NumberIdentityService service;

    public BatchNumberTable(NumberIdentityService service, DB db) {
        super(db);
        this.service = service;
        // The table is created from the constructor, and IF NOT EXISTS makes building another
        // instance on the same database harmless.
        createTable();
    }

    private void createTable() {
        String CREATE_SQL = "CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY, %s TEXT, %s TEXT)";
        String sql = String.format(CREATE_SQL, new Object[]{
                BATCH_NUMBER_TABLE,
                BaseColumns._ID,
                NUMBER,
                INFO
        });
        execQuery(sql);
    }

    // Doubles single quotes so values can sit inside a quoted SQL literal
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public String findInfoByNumber(String number) {
        String info = null;
        // The number is matched as a quoted text literal after its quotes are doubled.
        String query = String.format("SELECT %s FROM %s WHERE %s = '%s'",
                new Object[]{INFO, BATCH_NUMBER_TABLE, NUMBER, escape(number)});
        info = stringFromQuery(query);

        return info;
    }

    public void insert(String number, String info) {
        String sql = String.format("INSERT INTO %s (%s, %s) VALUES ('%s', '%s')",
                new Object[]{BATCH_NUMBER_TABLE, NUMBER, INFO, escape(number), escape(info)});
        execQuery(sql);
    }

    public void insertOrUpdate(String number, String info) {
        // The lookup comes first so that an identical record causes no write and no download.
        String oldinfo = findInfoByNumber(number);
        boolean downloadNewPic = true;
        if(!TextUtils.isEmpty(oldinfo)){
            if(oldinfo.equals(info)){
                return;
            }

            try {
                // Cleared before parsing, so if either record is not JSON or has no "icon" key,
                // the catch below leaves the download off.
                downloadNewPic = false;
                String iconurl = new JSONObject(oldinfo).getString(KEY_ICON);
                String newiconurl = new JSONObject(info).getString(KEY_ICON);
                // Example: old icon "a.png" and new icon "b.png" means "a.png" is deleted and
                // "b.png" is fetched; an empty old icon skips both.
                if(!TextUtils.isEmpty(iconurl) && !iconurl.equals(newiconurl)){
                    downloadNewPic = true;
                    service.deleteNumberIcon(iconurl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The row is still rewritten when the icon check above throws.
            update(number, info);
        }else{
            insert(number, info);
        }

        // A first insert reaches here with the flag still true, so the new icon is downloaded
        // whenever the record names one.
        if (downloadNewPic) {
            try {
                String iconurl = new JSONObject(info).getString(KEY_ICON);
                if(!TextUtils.isEmpty(iconurl)){
                    // The download runs on the calling thread, after the row has already been
                    // written.
                    byte[] bytes = service.downloadBytes(iconurl);
                    service.saveNumberIcon(iconurl, bytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void update(String number, String info) {
        // Every row with a matching number gets the new info.
        String sql = String.format("UPDATE %s SET %s='%s' WHERE %s='%s'",
                new Object[]{BATCH_NUMBER_TABLE, INFO, escape(info), NUMBER, escape(number)});
        execQuery(sql);
    }
}
