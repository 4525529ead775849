/*
 * Holds the constants for the smart_permission database: its name, schema version, the Config and
 * Permissions table names, a content URI for each table and the column names of both tables. It
 * has no behaviour of its own.
 */
package com.tallalix.sc.common.db.permission;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SP_SmartPermissionDef {
	public final static String DBNAME = "smart_permission";
	public final static int DBVESERION = 3;
	public static final String TABLE_COFING = "Config";
	/**
	 * Both URIs use the same authority and end in their table name, so a path segment identifies
	 * the table.
	 */
	public static final Uri CONTENT_COFING_URI = Uri
			.parse("content://com.tallalix.sc.common.db.permission.SP_SmartPermissionDataBaseHelper/Config");
	public static final String TABLE_PERMISSION = "Permissions";
	public static final Uri CONTENT_PERMISSIONS_URI = Uri
			.parse("content://com.tallalix.sc.common.db.permission.SP_SmartPermissionDataBaseHelper/Permissions");

	public interface ConfigColumns {
		String Version = "version";
		String Frequency = "frequency";
	}

	/**
	 * Extending BaseColumns adds the standard _id and _count column names to the short column
	 * names below.
	 */
	public interface PermissionsColumns extends BaseColumns {
		String Pn = "pn";
		String Pl = "pl";
		String Cm = "cm";
		String Cp = "cp";
		String Ss = "ss";
		String Sm = "sm";
		String Mr = "mr";
		String Mn = "mn";
		String Fw = "fw";
		String Bm = "bm";
		String Nf = "nf";
		String Rc = "rc";
		String Rps = "rps";
		String Rm = "rm";
		String Wn = "wn";
		String Al = "al";

	}

}
