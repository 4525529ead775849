/*
 * Asks another app's content provider whether a phone number is on its list. It queries one table
 * through the ContentResolver for a row with a matching phonenum that also meets fixed status and
 * typeId conditions. getInstance returns one shared instance, and the caller supplies the Context
 * on each query.
 */
package com.tallalix.sc.common.db.hmt.collect;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/******************************************************************
 * 把设置成骚扰黑名单的电话号码从此类查询(ContentProvider)
 *******************************************************************/
public class CPM_Mark_Query {
    String TAG = "Mark_Query";

    private CPM_Mark_Query() {
    }

    private static class Mark_QueryHolder {
        private static CPM_Mark_Query instance = new CPM_Mark_Query();
    }

    public static CPM_Mark_Query getInstance() {
        return Mark_QueryHolder.instance;
    }

    String uriStr = "content://com.obtezo.security.phone.db.MyProvider/person_table";

    public boolean queryPerson(String phoneNum, Context mContext) {
        boolean isHaramentNum = false;

        // Only a leading "+86" is removed, so "+86123" is looked up as "123", while spaces or a
        // bare "+" stay in place.
        if (phoneNum != null && phoneNum.startsWith("+86")) {
            phoneNum = phoneNum.substring(3, phoneNum.length());
        }
        Uri uri = Uri.parse(uriStr);
        Cursor mCursor = null;
        try {
            mCursor = mContext.getContentResolver().query(
                    uri,
                    new String[]{
                            "phonenum"
                    },
                    " phonenum =? and  status !=2  and  typeId = 5 ",
                    new String[]{
                            phoneNum
                    }, null);
            // True when the provider returns at least one row; a null cursor or an exception
            // leaves the result false.
            if (mCursor != null) {
                isHaramentNum = mCursor.moveToNext();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getStackTrace() + "");
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        Log.e(TAG, "isHaramentNum = " + isHaramentNum);
        return isHaramentNum;
    }
}
