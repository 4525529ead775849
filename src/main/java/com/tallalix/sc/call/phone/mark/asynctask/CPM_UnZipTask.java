/*
 * Extracts a zip archive into an output directory on a background thread, then on the main thread
 * decides whether the new database is complete. The constructor creates the output directory;
 * doInBackground runs unzip, which totals the declared entry sizes, writes each file entry through
 * copy and adds up the bytes actually written. Entries whose resolved path escapes the output
 * directory are skipped. onPostExecute compares that byte total with the size CPM_Util reports for
 * the new-version database, then either promotes the new version in shared preferences and
 * broadcasts a refresh, or deletes the new database.
 */
package com.tallalix.sc.call.phone.mark.asynctask;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.tallalix.sc.call.phone.mark.utils.CPM_Constant;
import com.tallalix.sc.call.phone.mark.utils.CPM_Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class CPM_UnZipTask extends AsyncTask<Void, Integer, Long> {
    private final String TAG = "UnZipTask";
    private final File mInput;
    private final File mOutput;
    private final Context mContext;
    private boolean mReplaceAll;

    /**
     * A FileOutputStream subclass whose write hands each chunk unchanged to FileOutputStream;
     * unzip opens every extracted file through it.
     */
    private final class ProgressReportingOutputStream extends FileOutputStream {

        public ProgressReportingOutputStream(File file)
                throws FileNotFoundException {
            super(file);

        }

        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            super.write(buffer, byteOffset, byteCount);
        }

    }

    /**
     * The output directory is created here, before the task runs, so unzip can place entries under
     * it; if mkdirs fails the problem is only logged and extraction is still attempted.
     */
    public CPM_UnZipTask(String input, String output, Context context, boolean replaceAll) {
        mInput = new File(input);
        mOutput = new File(output);

        if (!mOutput.exists()) {
            if (!mOutput.mkdirs()) {
                CPM_Util.phoneLogErr(TAG,"Failed to make directories:" + mOutput.getAbsolutePath());
            }
        }
        mContext = context;
        mReplaceAll = replaceAll;

    }

    /**
     * Streams input to output in 8 KiB chunks and returns the number of bytes written. An
     * IOException is printed and the partial count is returned, so a failed entry makes unzip's
     * total smaller than the expected database size. Both streams are closed in the finally block,
     * which also closes the zip entry stream passed in.
     */
    private int copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[8 * 1024];
        BufferedInputStream in = new BufferedInputStream(input, 8 * 1024);
        BufferedOutputStream out = new BufferedOutputStream(output, 8 * 1024);
        int count = 0, n = 0;
        try {
            while ((n = in.read(buffer, 0, 8 * 1024)) != -1) {
                out.write(buffer, 0, n);
                count += n;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Guards against entry names such as "../x". Canonical paths resolve ".." and links, so with
     * an output of /data/out the entry "../x" resolves to /data/x, which does not start with
     * "/data/out/". The trailing separator keeps a sibling such as /data/out2 from matching
     * /data/out.
     */
    private boolean isInsideOutput(File destination) throws IOException {
        String base = mOutput.getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return destination.getCanonicalPath().startsWith(base);
    }

    /**
     * Sums the uncompressed sizes declared in the archive; entries with an unknown size report -1
     * and are left out of the total.
     */
    private long getOriginalSize(ZipFile file) {
        Enumeration<? extends ZipEntry> entries = file.entries();
        long totalSize = 0;
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (entry.getSize() >= 0) {
                totalSize += entry.getSize();
            }
        }
        return totalSize;
    }

    private long unzip() {
        long extractedSize = 0L;
        Enumeration<? extends ZipEntry> entries;
        ZipFile zip = null;
        try {
            zip = new ZipFile(mInput);
            long uncompressedSize = getOriginalSize(zip);
            // The total is narrowed to int before being published as progress.
            publishProgress(0, (int) uncompressedSize);
            entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries need no output of their own, because each file's missing
                // parent directories are created just below.
                if (entry.isDirectory()) {
                    continue;
                }
                File destination = new File(mOutput, entry.getName());
                if (!isInsideOutput(destination)) {
                    Log.e("UnZipTask", "skip entry outside output dir: " + entry.getName());
                    continue;
                }
               Log.e("UnZipTask", "mOutput===" + mOutput);
                if (!destination.getParentFile().exists()) {
                    Log.e("UnZipTask", "make===" + destination.getParentFile().getAbsolutePath());
                    destination.getParentFile().mkdirs();
                }
                if (destination.exists() && mContext != null && !mReplaceAll) {
                    // existing files are overwritten either way
                }

                ProgressReportingOutputStream outStream = new ProgressReportingOutputStream(destination);
                // Adds the bytes copy actually wrote, not the size declared in the entry, so
                // onPostExecute sees what reached disk.
                extractedSize += copy(zip.getInputStream(entry), outStream);
                outStream.close();
            }

        } catch (ZipException ze) {
            ze.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return extractedSize;

    }

    @Override
    protected Long doInBackground(Void... params) {
        return unzip();
    }

    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        int new_version = CPM_Util.getIntSharedPreference("new_version", mContext);
        int old_version = CPM_Util.getIntSharedPreference("old_version", mContext);
        long ret = result;

        // The version numbers name the files, e.g. new_version 5 and old_version 4 give "5.db",
        // "5.zip" and "4.db". When the extracted byte count equals the size of 5.db, the old files
        // are removed, old_version becomes 5, DO_FIRST_BOOT is set and ACTION_REFRESH is
        // broadcast; otherwise 5.db is deleted. The new zip is deleted after either branch.
        if (ret == CPM_Util.sizeDB(new_version + ".db", mContext)) {
            mContext.deleteDatabase(old_version + ".zip");
            CPM_Util.deleteDB(old_version + ".db", mContext);
            CPM_Util.setIntSharedPreference("old_version", new_version, mContext);
            CPM_Util.setBooleanSharedPreference("DO_FIRST_BOOT", true, mContext);
            CPM_Util.deleteZIP(new_version + ".zip", mContext);
            Intent intent = new Intent();
            intent.setAction(CPM_Constant.ACTION_REFRESH);
            mContext.sendBroadcast(intent);
        } else {
            mContext.deleteDatabase(new_version + ".db");
        }
        CPM_Util.deleteZIP(new_version + ".zip", mContext);
    }
}
