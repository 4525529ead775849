package com.tallalix.freemelite.settings;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backup, restore and reset of the desktop (the launcher's database) for
 * LauncherSettingPreferenceActivity; each action reports its result to the listener.
 */
public class LauncherDataBackupHelper {
    /**
     * The live database and its copy under files/backup use the same name.
     */
    private static final String DATABASE_NAME = "launcher.db";

    public interface OnBackupAndRestoreListener {
        void onBckup(boolean success);

        void onRestore(boolean success);

        void onReset(boolean success);
    }

    private final Context mContext;
    private OnBackupAndRestoreListener mListener;

    public LauncherDataBackupHelper(Context context) {
        mContext = context;
    }

    public void setOnBackupAndRestoreListener(OnBackupAndRestoreListener listener) {
        mListener = listener;
    }

    private File getBackupFile() {
        return new File(new File(mContext.getFilesDir(), "backup"), DATABASE_NAME);
    }

    /** The time of the last backup, 0 when there is none. */
    public long getLastestRestoreTime() {
        File backup = getBackupFile();
        // The copy's last-modified time serves as the backup time.
        return backup.exists() ? backup.lastModified() : 0;
    }

    public void dataBackup() {
        File backup = getBackupFile();
        // The backup folder may not exist yet. If it can't be made, the copy fails and reports
        // false.
        backup.getParentFile().mkdirs();
        // An existing backup is overwritten, since the output stream truncates it.
        boolean success = copy(mContext.getDatabasePath(DATABASE_NAME), backup);
        if (mListener != null) {
            mListener.onBckup(success);
        }
    }

    public void dataRecover() {
        // With no backup file nothing is copied, and the restore reports failure.
        boolean success = getBackupFile().exists()
                && copy(getBackupFile(), mContext.getDatabasePath(DATABASE_NAME));
        if (mListener != null) {
            mListener.onRestore(success);
        }
    }

    public void dataReset() {
        // deleteDatabase returns false when there was nothing to delete, so a reset of an empty
        // desktop reports failure.
        boolean success = mContext.deleteDatabase(DATABASE_NAME);
        if (mListener != null) {
            mListener.onReset(success);
        }
    }

    private static boolean copy(File from, File to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, and never 0 with this non-empty buffer.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
            }
        }
    }
}
