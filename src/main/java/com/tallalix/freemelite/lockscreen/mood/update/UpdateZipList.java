/*
 * Keeps the list of update packages in memory and mirrors it into the content-provider table at
 * DownloadRecords.UPDATE_ZIP_URI. saveZipList replaces every stored row with the given list and
 * adopts that list as the in-memory one. loadZipList rebuilds the in-memory list from the stored
 * rows, sorted by code. setZipList and getZipList work on the in-memory list only and never touch
 * storage.
 */
package com.tallalix.freemelite.lockscreen.mood.update;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords;

import java.util.ArrayList;
import java.util.List;

public class UpdateZipList
{
    private List<UpdateZip> zipList;
    private ContentResolver resolver;

    public UpdateZipList(Context context)
    {
        zipList = new ArrayList<UpdateZip>();
        resolver = context.getContentResolver();
    }

    public void clearZipRecords()
    {
        resolver.delete(DownloadRecords.UPDATE_ZIP_URI, null, null);
    }

    /**
     * Deletes all stored rows before inserting, so a null or empty list leaves the table empty.
     * One row is inserted per item, under the same column names that loadZipList reads. The given
     * list object itself, even null, becomes the in-memory list.
     */
    public void saveZipList(List<UpdateZip> list)
    {
        clearZipRecords();
        if (list != null && !list.isEmpty() && list.size() != 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                UpdateZip zip = list.get(i);
                ContentValues cv = new ContentValues();
                cv.put("code", zip.getCode());
                cv.put("name", zip.getName());
                cv.put("codename", zip.getCodeName());
                cv.put("previewurl", zip.getPreviewUrl());
                cv.put("zipurl", zip.getZipUrl());
                cv.put("zipsize", zip.getZipSize());
                cv.put("zipcount", zip.getZipCount());
                cv.put("zipmd5", zip.getZipMd5());
                cv.put("brief", zip.getBrief());
                cv.put("detail", zip.getDetail());
                cv.put("downloadcount", zip.getDownloadCount());
                cv.put("modifytime", zip.getModifyTime());
                cv.put("version", zip.getVersion());
                resolver.insert(DownloadRecords.UPDATE_ZIP_URI, cv);
            }
        }
        zipList = list;
    }

    public void loadZipList()
    {
        // When the query returns null or no rows, the in-memory list is left as it was.
        Cursor cursor = resolver.query(DownloadRecords.UPDATE_ZIP_URI, null, null, null, "code ASC");
        if (cursor != null && cursor.getCount() > 0)
        {
            // A fresh list is used if the list was set to null by saveZipList or setZipList.
            if (zipList == null)
                zipList = new ArrayList<UpdateZip>();
            zipList.clear();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                UpdateZip zip = new UpdateZip();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                // from the table.
                zip.setCode(cursor.getInt(cursor.getColumnIndexOrThrow("code")));
                zip.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                zip.setCodeName(cursor.getString(cursor.getColumnIndexOrThrow("codename")));
                zip.setPreviewUrl(cursor.getString(cursor.getColumnIndexOrThrow("previewurl")));
                zip.setZipUrl(cursor.getString(cursor.getColumnIndexOrThrow("zipurl")));
                zip.setZipSize(cursor.getString(cursor.getColumnIndexOrThrow("zipsize")));
                zip.setZipCount(cursor.getInt(cursor.getColumnIndexOrThrow("zipcount")));
                zip.setZipMd5(cursor.getString(cursor.getColumnIndexOrThrow("zipmd5")));
                zip.setBrief(cursor.getString(cursor.getColumnIndexOrThrow("brief")));
                zip.setDetail(cursor.getString(cursor.getColumnIndexOrThrow("detail")));
                zip.setDownloadCount(cursor.getString(cursor.getColumnIndexOrThrow("downloadcount")));
                zip.setModifyTime(cursor.getString(cursor.getColumnIndexOrThrow("modifytime")));
                zip.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
                zipList.add(zip);
            }

        }
        if (cursor != null)
            cursor.close();
    }

    public void setZipList(List<UpdateZip> list)
    {
        zipList = list;
    }

    /**
     * Returns the held list itself, which is null after saveZipList or setZipList was given null.
     */
    public List<UpdateZip> getZipList()
    {
        return zipList;
    }
}
