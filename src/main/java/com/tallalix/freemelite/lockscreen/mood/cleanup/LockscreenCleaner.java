package com.tallalix.freemelite.lockscreen.mood.cleanup;

import android.content.Context;

import com.tallalix.download.DownloadManager2;
import com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords;
import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.utils.FileUtils;

/**
 * Clears what an interrupted update leaves behind: its downloads, their records and the
 * half-filled cache.
 */
public class LockscreenCleaner {
    /**
     * Downloads are cancelled before their records and the cache are removed, and the downloading
     * flag is cleared last.
     */
    public void cleanDownloads(Context context) {
        DownloadManager2.getInstance(context).cancelAll();
        context.getContentResolver().delete(DownloadRecords.DOWNLOADS_URI, null, null);
        FileUtils.clearDir(context, "Cache", false);
        SettingsManager.getInstance(context).setDownloading(false);
    }
}
