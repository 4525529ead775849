/*
 * Defines the uninstall_app database name and version, the provider authority, the Uninstall and
 * WhiteList table names with content URIs built from them, and the column names of both tables.
 */
package com.tallalix.sc.common.db.uninstall.app;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UI_UninstallAppDef {
	public final static String AUTHORITY = "com.tallalix.sc.common.db.uninstall.app.data";
	public final static String DBNAME = "uninstall_app";
	public final static int DBVESERION = 4;

	public static final String TABLE_UNINSTALL = "Uninstall";
	public static final String TABLE_WHITELIST = "WhiteList";
	// Support URI
	public static final Uri CONTENT_UNINSTALL_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_UNINSTALL);
	public static final Uri CONTENT_WHITELIST_URI = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_WHITELIST);

	public interface ConfigColumns {
		String Package = "package";
		String Root_path = "root_path";
		String Id = "_id";
	}

	public interface WhiteColumns extends BaseColumns {
		String WhitePackageName = "white_packageName";
		String WhiteKey = "white_key";
	}
}
