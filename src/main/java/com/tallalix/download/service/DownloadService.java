/*
 * Base class for a started service that owns the listener of the DownloadManager2 singleton:
 * onCreate installs a DownloadServiceListener bound to this service, and subclasses supply the
 * three download callbacks. Binding is refused because onBind returns null. When the service is
 * destroyed, each download whose status is STATUS_RUNNING is handed to resumeDownload before the
 * platform teardown runs.
 */
package com.tallalix.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tallalix.download.DownloadManager2;
import com.tallalix.download.model.DownloadInfo;

public abstract class DownloadService extends Service {
    private DownloadManager2 downloadManager;

    protected abstract void onDownloadAdded(DownloadInfo downloadInfo);

    protected abstract void onDownloadFinished(DownloadInfo downloadInfo);

    protected abstract void onDownloadPaused(DownloadInfo downloadInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.downloadManager = DownloadManager2.getInstance(getApplicationContext());
        this.downloadManager.setListener(new DownloadServiceListener(this));
    }

    @Override
    public void onDestroy() {
        resumePendingDownloads();
        super.onDestroy();
    }

    private void resumePendingDownloads() {
        for (DownloadInfo downloadInfo : this.downloadManager.getAllDownloads()) {
            if (downloadInfo.getStatus() == DownloadInfo.STATUS_RUNNING) {
                this.downloadManager.resumeDownload(downloadInfo.getId());
            }
        }
    }
}
