/*
 * Opens or creates the private sledog.db database, hands it with a schema version to DB, then
 * writes that version into SQLite's stored user version.
 */
package com.evrovan.sledog.app.sys;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.sledog.core.database.DB;

public final class SledogDB extends DB {

    private static final String DATABASE_NAME = "sledog.db";

    public SledogDB(Context context, int version) {
        super(context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null), version);
        updateCurrentDBVersion();
    }

    private void updateCurrentDBVersion() {
        SQLiteDatabase db = getDataBase();
        // Skipped when DB holds no database.
        if (db != null) {
            db.setVersion(getCurrentVersion());
        }
    }

}
