package com.tallalix.download.service;

import com.tallalix.download.DownloadManager2;
import com.tallalix.download.model.DownloadInfo;

/**
 * Hands DownloadManager2's events to the service. The service's overrides take them as their
 * bodies show: onDownloadAdded handles a failure, onDownloadPaused a finished download and
 * onDownloadFinished the progress.
 */
class DownloadServiceListener implements DownloadManager2.DownloadListener {
    private final DownloadService service;

    DownloadServiceListener(DownloadService service) {
        this.service = service;
    }

    /**
     * Each event passes the same DownloadInfo on to the service method named here.
     */
    @Override
    public void onDownloadProgress(DownloadInfo info) {
        service.onDownloadFinished(info);
    }

    @Override
    public void onDownloadSuccess(DownloadInfo info) {
        service.onDownloadPaused(info);
    }

    @Override
    public void onDownloadFailed(DownloadInfo info) {
        service.onDownloadAdded(info);
    }
}
