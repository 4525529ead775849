/*
 * Keeps a list of sorts in memory and mirrors it to the DownloadRecords content provider table,
 * one row per sort code with name, download URL, a selector flag and a version. loadSortList reads
 * the rows into memory, and saveSortList replaces all rows. mergeSortList combines a fresh list
 * with the loaded one before saving, and updateSelectors and updateVersions write single columns
 * back by code. mergeSortList depends on what loadSortList or saveSortList put in memory, and
 * after releaseResolver any database call throws NullPointerException.
 */
package com.tallalix.freemelite.lockscreen.mood.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SubscribeSortList {
    private List<SortItem> sortItems;
    private ContentResolver contentResolver;
    private List<SortItem> itemCache;
    
    public SubscribeSortList(Context context) {
        sortItems = new ArrayList<SortItem>();
        itemCache = new ArrayList<SortItem>();
        contentResolver = context.getContentResolver();
    }

    /**
     * Deletes every row, since no selection is passed.
     */
    public void clearDatabase() {
        contentResolver.delete(com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords.CONTENT_URI, null, null);
    }
    
    // Known sorts keep their stored code, selection and version; new sorts start selected with version 0.
    public void mergeSortList(List<SortItem> items) {
        // With nothing in memory the incoming list is saved as is and its version column is not
        // written.
        if (sortItems == null || sortItems.size() == 0) {
            saveSortList(items, false);
        } else {
            List<SortItem> sortList = new ArrayList<SortItem>();

            // Only incoming items survive: stored codes {1, 2} merged with incoming {2, 3} give 2
            // with its stored selection and version but new name and URL, then 3 as new, while 1
            // is dropped.
            for (int i = 0; i < items.size(); i++) {
                SortItem item = items.get(i);

                for (int j = 0; j < sortItems.size(); j++) {
                    SortItem old = sortItems.get(j);
                    if (old.getCode() == item.getCode()) {
                        SortItem sortItem = new SortItem();
                        sortItem.setCode(old.getCode());
                        sortItem.setDownloadUrl(item.getDownloadUrl());
                        sortItem.setName(item.getName());
                        sortItem.setSelected(old.isSelected());
                        sortItem.setVersion(old.getVersion());
                        sortList.add(sortItem);
                        break;
                    }

                    // Reached only when no stored item matched, since a match breaks before this
                    // check, including a match at the last index.
                    if (j == sortItems.size() - 1) {
                        SortItem sortItem = new SortItem();
                        sortItem.setCode(item.getCode());
                        sortItem.setDownloadUrl(item.getDownloadUrl());
                        sortItem.setName(item.getName());
                        sortItem.setSelected(true);
                        sortItem.setVersion(0);
                        sortList.add(sortItem);
                    }
                }
            }
            // An empty incoming list leaves the stored rows untouched.
            if (sortList.size() > 0) {
                saveSortList(sortList, true);
            }
        }
    }

    public void saveSortList(List<SortItem> items, boolean flag) {
        // All rows are deleted before inserting, so a null or empty list empties the table.
        clearDatabase();

        if (items != null && !items.isEmpty() && items.size() != 0) {
            for (int i = 0; i < items.size(); i++) {
                ContentValues contentValues = new ContentValues();
                SortItem item = items.get(i);
                contentValues.put("code", Integer.valueOf(item.getCode()));
                contentValues.put("name", item.getName());
                contentValues.put("downloadurl", item.getDownloadUrl());
                contentValues.put("selector", Integer.valueOf(item.isSelected() ? 1 : 0));
                if (flag) {
                    contentValues.put("version", Integer.valueOf(item.getVersion()));
                }
                Log.i("Moodlockscreen", "saveSortListDatabase:" + item.getVersion() +" name:" + item.getName());
                contentResolver.insert(com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords.CONTENT_URI, contentValues);
            }
        }
        // The caller's list reference is kept, not copied, so later changes to it show in
        // getSortItems.
        sortItems = items;
    }

    public void updateSelectors() {
        if (sortItems == null || sortItems.isEmpty() || sortItems.size() == 0) {
            return;
        }
        for (int i = 0; i < sortItems.size(); i++) {
            ContentValues cv = new ContentValues();
            cv.put("selector", Integer.valueOf(sortItems.get(i).isSelected() ? 1 : 0));
            // Only the selector column is written, matched by code passed as a bound argument;
            // rows for other codes stay as they are.
            contentResolver.update(com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords.CONTENT_URI, cv, "code = ?",
                    new String[] {
                        sortItems.get(i).getCode() + ""
                    });
        }
    }

    public void updateVersions(List<SortItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ContentValues cv = new ContentValues();
            SortItem item = items.get(i);
            cv.put("name", item.getName());
            cv.put("code", Integer.valueOf(item.getCode()));
            Log.i("Moodlockscreen", "update subscribe,version:" + item.getVersion() +" name:" + item.getName());
            // Items at version 0 or below are skipped, so their rows keep their stored version,
            // name and code.
            if (item.getVersion() > 0) {
                cv.put("version", Integer.valueOf(items.get(i).getVersion()));
                contentResolver.update(
                        com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords.CONTENT_URI,
                        cv,
                        "code = " + item.getCode(),
                        null
                        );
            }
        }
    }

    public void loadSortList() {
        Cursor cursor = contentResolver.query(
                com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords.CONTENT_URI, 
                null, 
                null, null, "code ASC");
        // The memory list is cleared only when rows exist, so an empty table leaves the previous
        // items in place.
        if (cursor != null && cursor.getCount() > 0) {
            sortItems.clear();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SortItem item = new SortItem();
                item.setCode(cursor.getInt(cursor.getColumnIndexOrThrow("code")));
                item.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                item.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadurl")));
                // Any positive selector value counts as selected; saveSortList and updateSelectors
                // write 1 or 0.
                item.setSelected(cursor.getInt(cursor.getColumnIndexOrThrow("selector")) > 0);
                item.setVersion(cursor.getInt(cursor.getColumnIndexOrThrow("version")));
                sortItems.add(item);
                cursor.moveToNext();
            }
        }
        // The cursor is closed whether or not it had rows.
        if(cursor != null){
            cursor.close();
        }
    }

    public List<SortItem> getSortItems() {
        return sortItems;
    }

    public void releaseResolver() {
        // After this every database method here throws NullPointerException, so it must be the
        // last call.
        contentResolver = null;
    }
}
