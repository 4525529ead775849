package com.tallalix.themeclub.theme.onlinetheme.download;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads the state of the theme downloads from the system's DownloadManager.
 */
public class DownloadManagerHelper {
    /** The download manager's own downloads. */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private final DownloadManager mDownloadManager;

    public DownloadManagerHelper(DownloadManager downloadManager) {
        mDownloadManager = downloadManager;
    }

    /** The download's status (DownloadManager.STATUS_*), or -1 when there is no such download. */
    public int getStatusById(long downloadId) {
        Cursor c = null;
        try {
            c = mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            // moveToFirst is false when the DownloadManager has no download with that id, and the
            // method then falls through to -1.
            if (c != null && c.moveToFirst()) {
                return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed even when getColumnIndexOrThrow throws because the status
            // column is missing.
            if (c != null) {
                c.close();
            }
        }
        return -1;
    }
}
