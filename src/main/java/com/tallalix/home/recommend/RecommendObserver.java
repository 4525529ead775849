package com.tallalix.home.recommend;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Tells the folder when the downloads change, so that its items show their progress.
 */
public class RecommendObserver extends ContentObserver {
    private final RecommendFolder folder;

    public RecommendObserver(RecommendFolder folder, Handler handler) {
        super(handler);
        this.folder = folder;
    }

    /**
     * Delivered through the given handler. Every change makes the folder query all download states
     * again.
     */
    @Override
    public void onChange(boolean selfChange) {
        folder.queryDownloadStatus();
    }
}
