package com.tallalix.home.recommend;

/**
 * Hears a recommended item's download: its progress (0 to 1) and its DownloadManager status
 * (STATUS_SUCCESSFUL 8, STATUS_FAILED 16).
 */
public interface RecommendCallback {
    void updateProgress(float progress);

    /**
     * state is the DownloadManager status value as it is.
     */
    void onStateChanged(int state);
}
