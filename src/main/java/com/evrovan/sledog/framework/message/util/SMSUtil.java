/*
 * Returns the body of the newest message in the SMS inbox. The query orders the inbox by date,
 * newest first, and only the first row is read. An empty inbox or an SQLiteException yields an
 * empty string.
 */
package com.evrovan.sledog.framework.message.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.evrovan.sledog.core.sys.SledogSystem;

public class SMSUtil {
	
	public static final String SMS_URI_INBOX = "content://sms/inbox";

	public static String getLastReceivedSMS(String number) {
		Cursor c = null;

		try {
			ContentResolver contentResolver = SledogSystem.getCurrent().getAppContext().getContentResolver();
			c = contentResolver.query(
					Uri.parse(SMS_URI_INBOX),
					new String[] { "_id","address", "body", "date", "type" },
					null, null, "date desc");

			if (c.moveToFirst()){
				String content = c.getString(c.getColumnIndex("body"));
				return content;
			}
			else{
				return "";
			}

		} catch (SQLiteException ex) {
			ex.printStackTrace();
			return "";
		} finally {
			// This runs on every path, including the early returns inside try, so the cursor is
			// always released.
			if (c != null && !c.isClosed())
				c.close();
		}
	}

}
