/*
 * Keeps a bounded set of normalized phone numbers in a one-column SQLite table keyed by the
 * number; MarkService writes it through setAsPoped and reads it through hasPoped.
 */
package com.evrovan.sledog.framework.mark;

import android.content.ContentValues;
import android.database.Cursor;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

class PopMarkTable
  extends BaseTable
{
  private static final String MARK_POPED_NUM_TABLE = "poped_mark_number";
  private static final String NUMBER = "phone_number";
  private static final String SQL_CREATE_MARK_POPED_NUM_TABLE;
  private static final String SQL_DELETE_ALL = "delete from poped_mark_number";
  private static final String SQL_QUERY_COUNT = "select count(*) from poped_mark_number";
  private int mMaxSize;
  
  static
  {
    SQL_CREATE_MARK_POPED_NUM_TABLE = "CREATE TABLE IF NOT EXISTS poped_mark_number(phone_number TEXT PRIMARY KEY)";
  }
  
  public PopMarkTable(DB db, int maxSize)
  {
    super(db);
    createTable();
    this.mMaxSize = maxSize;
  }
  
  private void createTable()
  {
    execQuery(SQL_CREATE_MARK_POPED_NUM_TABLE);
  }
  
  // once the table reaches its size limit it is cleared entirely
  private void deleteIfNeed()
  {
    // Example with maxSize 100: when the 101st number is inserted the count is 100, so every row
    // is deleted and the table then holds only the new number. A failed delete is printed and the
    // insert still goes ahead.
    if (intFromQuery("select count(*) from poped_mark_number", 0) >= this.mMaxSize) {
      try
      {
        this.mSqliteDatabase.execSQL("delete from poped_mark_number");
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    }
  }
  
  public void insertPopedNum(String number)
  {
    deleteIfNeed();
    // Checking first avoids a primary-key conflict on duplicates, so re-inserting a known number
    // only runs the size check.
    if (!isExist(number)) {
      try
      {
        ContentValues values = new ContentValues();
        values.put("phone_number", number);
        this.mSqliteDatabase.insert("poped_mark_number", null, values);
        return;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        return;
      }
    }
  }
  
  public boolean isExist(String number)
  {
    Cursor cursor = null;
    try
    {
      // Any query error is printed and reported as not present; the cursor is closed in finally
      // either way.
      cursor = this.mSqliteDatabase.query("poped_mark_number", new String[] { "phone_number" }, "phone_number=?", new String[] { String.valueOf(number) }, null, null, null);
      return (cursor != null) && (cursor.getCount() > 0);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return false;
    }
    finally
    {
      if ((cursor != null) && (!cursor.isClosed())) {
        cursor.close();
      }
    }
  }
}
