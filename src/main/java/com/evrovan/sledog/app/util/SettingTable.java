package com.evrovan.sledog.app.util;

import com.evrovan.sledog.core.database.BaseTable;
import com.evrovan.sledog.core.database.DB;

/** The settings cache over the app's database. */
public class SettingTable extends BaseTable implements ISettingCache {

	public SettingTable(DB db) {
		// Adds no members; the table behaviour is BaseTable's over db.
		super(db);
	}
}
