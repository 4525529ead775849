/*
 * Converts between DownloadInfo objects and DownloadRecord rows held by a DownloadDatabase, which
 * the constructor builds over the database of the shared DownloadDbHelper. Reads copy each record
 * field into a fresh DownloadInfo and turn the stored start time into a Date. Writes wrap the
 * DownloadInfo in a DownloadRecord. Every public method goes through the single dao field, so the
 * constructor must have found a helper before any of them is called.
 */
package com.tallalix.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.tallalix.download.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadDBManager {
    /**
     * Set only in the constructor, and only when DownloadDbHelper.getInstance returns a helper;
     * otherwise it stays null after the error is logged.
     */
    private DownloadDatabase dao;

    public DownloadDBManager(Context context) {
        DownloadDbHelper helper = DownloadDbHelper.getInstance(context);
        if (helper != null) {
            this.dao = new DownloadDatabase(helper.getDatabase());
        } else {
            Log.e("DownloadDBManager", "DownloadDBManager is null");
        }
    }

    public int getCount() {
        return this.dao.getCount();
    }

    /**
     * Returns null when the dao has no record for the id. The start time is passed to new
     * Date(long), so the stored value is read as milliseconds since the epoch.
     */
    public DownloadInfo getDownloadInfo(int id) {
        DownloadRecord record = this.dao.getRecord(id);
        DownloadInfo downloadInfo = null;
        if (record != null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setDestination(record.getDestination());
            downloadInfo.setId(record.getId());
            downloadInfo.setName(record.getName());
            downloadInfo.setUrl(record.getUrl());
            downloadInfo.setStatus(record.getStatus());
            downloadInfo.setStartTime(new Date(record.getStartTime()));
            downloadInfo.setSize(record.getSize());
            downloadInfo.setDownloadedSize(record.getDownloadedSize());
        }
        return downloadInfo;
    }

    public boolean insert(DownloadInfo downloadInfo) {
        DownloadRecord record = new DownloadRecord(downloadInfo);
        return this.dao.insert(record);
    }

    public int delete(int id) {
        // A negative id returns 0 deleted rows without reaching the dao, so callers see the same
        // result as for an id that matched nothing.
        if (id < 0) {
            return 0;
        }
        return this.dao.delete(id);
    }

    /**
     * Never returns null: a null or empty result from the dao gives an empty list, and otherwise
     * each record becomes one DownloadInfo in the dao's order.
     */
    public List<DownloadInfo> getAllDownloadInfo() {
        List<DownloadInfo> list = new ArrayList<>();
        List<DownloadRecord> records = this.dao.getAll();
        if (records != null) {
            for (DownloadRecord record : records) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setDestination(record.getDestination());
                downloadInfo.setId(record.getId());
                downloadInfo.setName(record.getName());
                downloadInfo.setUrl(record.getUrl());
                downloadInfo.setStatus(record.getStatus());
                downloadInfo.setStartTime(new Date(record.getStartTime()));
                downloadInfo.setSize(record.getSize());
                downloadInfo.setDownloadedSize(record.getDownloadedSize());
                list.add(downloadInfo);
            }
            return list;
        }
        return list;
    }

    /**
     * Builds a partial update. Null strings, and sizes or start times of zero or less, are left
     * out of contentValues, so those columns keep what the row already holds; STATUS is always
     * written. For example, a DownloadInfo with downloadedSize 0 and a new status updates STATUS
     * but leaves DOWNLOADED_SIZE untouched.
     */
    public void update(DownloadInfo downloadInfo) {
        DownloadRecord record = new DownloadRecord(downloadInfo);
        ContentValues contentValues = new ContentValues();
        String destination = record.getDestination();
        if (destination != null) {
            contentValues.put("DESTINATION", destination);
        }
        String url = record.getUrl();
        if (url != null) {
            contentValues.put("URL", url);
        }
        String name = record.getName();
        if (name != null) {
            contentValues.put("NAME", name);
        }
        long size = record.getSize();
        if (size > 0) {
            contentValues.put("SIZE", Long.valueOf(size));
        }
        long downloadedSize = record.getDownloadedSize();
        if (downloadedSize > 0) {
            contentValues.put("DOWNLOADED_SIZE", Long.valueOf(downloadedSize));
        }
        contentValues.put("STATUS", Integer.valueOf(record.getStatus()));
        long startTime = record.getStartTime();
        if (startTime > 0) {
            contentValues.put("START_TIME", Long.valueOf(startTime));
        }
        // The row is chosen by the id read from downloadInfo itself, not from the record built
        // from it.
        this.dao.updateRecord(downloadInfo.getId(), contentValues);
    }

    public void clear() {
        this.dao.clear();
    }
}
