package com.tallalix.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes DownloadRecord rows of the DOWNLOADS table.
 */
public class DownloadDatabase {
    private static final String TABLE = "DOWNLOADS";
    private final SQLiteDatabase db;

    public DownloadDatabase(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * queryNumEntries returns a long; the cast to int keeps only its low 32 bits.
     */
    public int getCount() {
        return (int) DatabaseUtils.queryNumEntries(db, TABLE);
    }

    /**
     * Returns null when no row has this ID. The cursor is closed even if reading the row throws.
     */
    public DownloadRecord getRecord(int id) {
        Cursor c = db.query(TABLE, null, "ID = ?", new String[] {String.valueOf(id)}, null, null, null);
        try {
            return c.moveToFirst() ? read(c) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Rows come in ascending ID order. An empty table gives an empty list, never null.
     */
    public List<DownloadRecord> getAll() {
        List<DownloadRecord> list = new ArrayList<>();
        Cursor c = db.query(TABLE, null, null, null, null, null, "ID ASC");
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public boolean insert(DownloadRecord record) {
        ContentValues v = new ContentValues();
        v.put("ID", record.getId());
        v.put("URL", record.getUrl());
        v.put("DESTINATION", record.getDestination());
        v.put("NAME", record.getName());
        v.put("STATUS", record.getStatus());
        v.put("START_TIME", record.getStartTime());
        v.put("SIZE", record.getSize());
        v.put("DOWNLOADED_SIZE", record.getDownloadedSize());
        // CONFLICT_REPLACE swaps out an existing row with the same ID instead of failing, so
        // insert also serves as a full overwrite. It is false only when SQLite reports -1.
        return db.insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * Returns the number of rows removed, which is 0 when the ID is absent.
     */
    public int delete(int id) {
        return db.delete(TABLE, "ID = ?", new String[] {String.valueOf(id)});
    }

    /**
     * The keys of values must be column names. The updated-row count is dropped, so an absent ID
     * changes nothing and says nothing.
     */
    public void updateRecord(int id, ContentValues values) {
        db.update(TABLE, values, "ID = ?", new String[] {String.valueOf(id)});
    }

    public void clear() {
        db.delete(TABLE, null, null);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
     * cursor.
     */
    private static DownloadRecord read(Cursor c) {
        DownloadRecord r = new DownloadRecord();
        r.setId(c.getInt(c.getColumnIndexOrThrow("ID")));
        r.setUrl(c.getString(c.getColumnIndexOrThrow("URL")));
        r.setDestination(c.getString(c.getColumnIndexOrThrow("DESTINATION")));
        r.setName(c.getString(c.getColumnIndexOrThrow("NAME")));
        r.setStatus(c.getInt(c.getColumnIndexOrThrow("STATUS")));
        r.setStartTime(c.getLong(c.getColumnIndexOrThrow("START_TIME")));
        r.setSize(c.getLong(c.getColumnIndexOrThrow("SIZE")));
        r.setDownloadedSize(c.getLong(c.getColumnIndexOrThrow("DOWNLOADED_SIZE")));
        return r;
    }
}
