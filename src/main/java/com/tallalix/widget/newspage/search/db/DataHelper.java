/*
 * Installs a prepackaged websites database. On first use it streams a raw resource into the app's
 * database file, and later calls find that file and leave it alone. All of the work is in the
 * static, synchronized init, which takes its own Context argument, so two concurrent callers can't
 * both copy into the same file.
 */
package com.tallalix.widget.newspage.search.db;

import android.content.Context;

import com.tallalix.widget.newspage.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataHelper {

    // 数据库文件路径
    public static final String DATABASE_PATH = "/data/data/com.tallalix.freemelite/databases/";
    // 数据库文件名称
    public static final String DATABASE_NAME = "websites.db";
    public static final String DATABASE = "databases";
    public static final String SEPARATOR = "/";
    public static final String DATA = "/data";
    public static final String PACKAGE = "com.tallalix.freemelite";

    public Context mContext;

    public DataHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the bundled websites database into the app's databases folder only when no file exists there yet.
     * An existing file is kept and returns true without being checked. Returns false only when the
     * copy fails.
     */
    public static synchronized boolean init(Context ctx) {

        // getDatabasePath gives the location for this name inside the app's private databases
        // directory. Whether that file exists is the only test of whether the copy already
        // happened.
        File database = ctx.getDatabasePath(DATABASE_NAME);
        if (!database.exists()) {
            // 创建目录
            File databases = database.getParentFile();
            // The parent directory may be absent on a fresh install, and the output stream can't
            // be opened without it.
            if (!databases.exists()) {
                databases.mkdir();
            }

            InputStream in = ctx.getResources().openRawResource(R.raw.websites);
            FileOutputStream f = null;

            try {
                f = new FileOutputStream(database);
                byte[] buff = new byte[2048];
                int len;

                // read returns -1 at end of stream, which ends the loop. A 5000-byte resource is
                // written in chunks of 2048, 2048 and 904 bytes.
                while ((len = in.read(buff)) > 0) {
                    f.write(buff, 0, len);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file so the next init finds no file and copies again.
                // Otherwise the truncated file would pass the existence check on every later call.
                database.delete();
                return false;
            } finally {
                // Runs on success and after either early return. Errors from flush and close are
                // swallowed, and the input stream is closed in its own try, so a failure on one
                // stream doesn't skip closing the other.
                if (f != null) {
                    try {
                        f.flush();
                        f.close();
                    } catch (IOException e) {
                    }
                }
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }

        return true;
    }
}
