/*
 * Installs the bundled database archive when the service is created. onCreate takes the databases
 * directory from the package name and looks for a database file named after the stored
 * "old_version" number. If that file is missing, it copies the asset archive into the directory,
 * checks the copy against the asset size, then runs CPM_UnZipTask on zipPath. copyStream,
 * totalEntrySize and isInsideDir support unzipAll, which extracts zipFile into destDir inside the
 * service.
 */
package com.obtezo.security.phone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.util.Log;

import com.obtezo.security.phone.util.AppConfig;
import com.tallalix.sc.call.phone.mark.asynctask.CPM_UnZipTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class CPM_ZipService extends Service {
    String TAG = "ZipService";
    Context context;
    boolean hasAssetSize;
    /**
     * The default path is replaced in onCreate by one built from getPackageName().
     */
    private String zipPath = "/data/data/com.obtezo.security.lite/databases/8.zip";

    public String dbDir = "/data/data/com.obtezo.security.lite/databases";
    private String zipName = "8.zip";
    private String dbName = "8.db";
    private boolean unzipping = false;
    private boolean upgrading = false;
    int oldVersion;
    /**
     * unzipAll opens zipFile and writes under destDir, so both must be assigned before it is
     * called.
     */
    File zipFile;
    File destDir;

    /**
     * Copies in 8 KB chunks and returns the number of bytes written. For example, a 20000-byte
     * entry returns 20000. On an IOException the error is logged and the count copied so far is
     * returned. Both streams are closed in every case.
     */
    private int copyStream(final InputStream input, final OutputStream output) {
        final byte[] buffer = new byte[8192];
        int count = 0;
        int n;
        BufferedInputStream reader = new BufferedInputStream(input, 8192);
        BufferedOutputStream writer = new BufferedOutputStream(output, 8192);
        try {
            for (count = 0; (-1) != (n = reader.read(buffer, 0, buffer.length));) {
                writer.write(buffer, 0, n);
                count += n;
            }
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Adds up the declared entry sizes and skips entries whose size is unknown (-1). For example,
     * sizes 100, -1 and 50 give 150.
     */
    private long totalEntrySize(final ZipFile zip) {
        long totalSize = 0;

        for (final Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
            final ZipEntry entry = entries.nextElement();
            if (entry.getSize() >= 0)
                totalSize += entry.getSize();
        }
        return totalSize;
    }

    /**
     * Compares canonical paths, so an entry like "../x" resolves outside dir and is rejected. The
     * appended separator stops "/a/db" from accepting "/a/dbx/file". A null dir means the current
     * directory.
     */
    private static boolean isInsideDir(final File dir, final File file) throws IOException {
        final File base = dir != null ? dir : new File("");
        String dirPath = base.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * outFilePath is a directory. It is created if missing, and the asset is written to zipName
     * inside it, replacing any earlier copy.
     */
    private void copyAssetZip(String outFilePath) {
        AssetManager assetManager = getApplicationContext().getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(zipName);
            File outFile = new File(outFilePath);
            if (!outFile.exists()) {
                outFile.mkdirs();
            }
            out = new FileOutputStream(outFilePath + "/" + zipName);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            in.close();
            in = null;
            out = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts each non-directory entry into destDir, skips entries that resolve outside it and
     * creates missing parent folders. It returns the total bytes written. A ZipException or
     * IOException is logged and ends extraction early, and the archive is closed in finally.
     */
    final long unzipAll() {
        ZipFile zip = null;
        long totalSize = 0;

        try {
            zip = new ZipFile(zipFile);
            totalEntrySize(zip);

            for (final Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements() ; ) {

                final ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    File outFile = new File(destDir, entry.getName());
                    if (!isInsideDir(destDir, outFile)) {
                        Log.e(TAG, "--dbg--skip entry=" + entry.getName());
                        continue;
                    }
                    if(outFile.getParentFile().exists()==false){
                        Log.e(TAG,"--dbg--make="+outFile.getParentFile().getAbsolutePath());
                        outFile.getParentFile().mkdirs();
                    }
                    if (outFile.exists() && context != null) {
                    }
                    final FileOutputStream output = new FileOutputStream(outFile);
                    totalSize += copyStream(zip.getInputStream(entry), output);
                    output.close();
                }
            }
        } catch (final ZipException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return totalSize;
    }

    /**
     * A new task is built on every call, because an AsyncTask instance can be executed only once.
     */
    public void startUpgradeTask() {
        CPM_UnZipTask task = new CPM_UnZipTask(zipPath, dbDir, getApplicationContext(), true);
        task.execute();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // Building the paths from the package name makes them point at this app's own data
        // directory.
        dbDir = "/data/data/" + getPackageName() + "/databases";
        zipPath = dbDir + "/" + zipName;

        // The version number names both files checked below. For example, a stored 8 gives "8.db"
        // and "8.zip".
        oldVersion = AppConfig.getInt("old_version",context);
        int oldVer = oldVersion;
        String zipVersionPath = oldVer + ".zip";

        long zipAssetSize = 0;
        try {
            // If the asset cannot be opened, the expected size stays 0.
            zipAssetSize = getApplicationContext().getAssets().open(zipName).available();
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean hasOldDbFile = AppConfig.fileExists(oldVer + ".db", context);
        if (!hasOldDbFile) {
                // Up to three tries, each copying the zip. A try counts only if the copied file is
                // exactly as large as the asset. A size mismatch deletes the file so it is copied
                // again.
                for (int j = 0; j < 3 && !hasOldDbFile; j++) {
                    copyAssetZip(dbDir);

                    hasOldDbFile = AppConfig.fileExists(zipVersionPath, context) && AppConfig.getFileSize(zipVersionPath, context) == zipAssetSize;
                    if (!hasOldDbFile) {
                        Log.e(TAG,"" + AppConfig.fileExists(zipVersionPath, context));
                        // deleteDatabase removes the named file from the app's database directory,
                        // which is where copyAssetZip wrote the archive.
                        deleteDatabase(zipVersionPath);
                    }
                }
        Log.e(TAG,"" + AppConfig.fileExists(zipVersionPath, context));
                if (AppConfig.fileExists(zipVersionPath, context)) {

                    // Up to three UnzipTask runs, stopping early once the "new_version" flag shows
                    // the database was installed. The tasks run one after another off the main
                    // thread.
                    for (int j = 0; j < 3; j++) {
                        startUpgradeTask();
                        hasOldDbFile = AppConfig.getFlag("new_version", context);
                        if (hasOldDbFile) {
                            break;
                        }
                    }
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
