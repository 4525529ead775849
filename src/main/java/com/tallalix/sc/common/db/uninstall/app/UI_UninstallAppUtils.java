package com.tallalix.sc.common.db.uninstall.app;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tallalix.sc.common.logs.UI_Log;

/**
 * The clean task's white list, kept as one WhiteList row of the uninstall-app provider so that
 * the other security parts read the same list.
 */
public class UI_UninstallAppUtils {
	/**
	 * Marks the clean task's row. The list itself is stored in that row's WhitePackageName column.
	 */
	static final String KEY = "ct_whitelist";

	/** The stored white list, or "" when none was stored. */
	public static String getDataFromDb(Context context) {
		String value = "";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(UI_UninstallAppDef.CONTENT_WHITELIST_URI,
					new String[] { UI_UninstallAppDef.WhiteColumns.WhitePackageName },
					UI_UninstallAppDef.WhiteColumns.WhiteKey + "=?", new String[] { KEY }, null);
			// Only the first matching row is read. A null cursor or no row leaves the value as "".
			if (cursor != null && cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
		} catch (Exception e) {
			// Any failure is logged and read as "no list stored".
			UI_Log.logE("getDataFromDb " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value == null ? "" : value;
	}

	public static void setDataFromDb(Context context, String value) {
		try {
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(UI_UninstallAppDef.WhiteColumns.WhitePackageName, value);
			values.put(UI_UninstallAppDef.WhiteColumns.WhiteKey, KEY);
			// Update first and insert only when no row has the key, so repeated saves keep one
			// row. A failure is logged and the caller isn't told.
			int updated = cr.update(UI_UninstallAppDef.CONTENT_WHITELIST_URI, values,
					UI_UninstallAppDef.WhiteColumns.WhiteKey + "=?", new String[] { KEY });
			if (updated == 0) {
				cr.insert(UI_UninstallAppDef.CONTENT_WHITELIST_URI, values);
			}
		} catch (Exception e) {
			UI_Log.logE("setDataFromDb " + e);
		}
	}
}
