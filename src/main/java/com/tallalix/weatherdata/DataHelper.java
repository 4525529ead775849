package com.tallalix.weatherdata;

import android.content.Context;
import android.database.Cursor;

import com.tallalix.freemelite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the weather helpers: copies the bundled city database (res/raw/city) to
 * DATABASE_PATH/city.db when it is not there yet.
 */
public class DataHelper {
    /** The app's databases folder, ending in '/'. */
    public static String DATABASE_PATH;

    protected Context mContext;

    public DataHelper(Context context) {
        mContext = context;
        File cityDb = context.getDatabasePath("city.db");
        // Set by every construction. Because it is static, it stays null until the first helper is
        // made.
        DATABASE_PATH = cityDb.getParent() + "/";
        // Copied only once. An existing city.db is never replaced, so a newer bundled table does
        // not reach a device that already has the file.
        if (!cityDb.exists()) {
            // Creates the databases folder when it is missing, because the FileOutputStream cannot
            // create it.
            cityDb.getParentFile().mkdirs();
            try (InputStream in = context.getResources().openRawResource(R.raw.city);
                 FileOutputStream out = new FileOutputStream(cityDb)) {
                byte[] buff = new byte[2048];
                int len;
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A half-written file would pass the exists check next time, so it is removed.
                cityDb.delete();
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static boolean isCursorEmpty(Cursor cursor) {
        return cursor == null || cursor.getCount() == 0;
    }
}
