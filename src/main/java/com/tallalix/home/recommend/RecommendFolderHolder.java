package com.tallalix.home.recommend;

import java.lang.ref.WeakReference;

/**
 * The folder that a query's items go to, held weakly so that a running query keeps no closed
 * folder alive.
 */
public class RecommendFolderHolder {
    private final WeakReference<RecommendFolder> folder;

    public RecommendFolderHolder(RecommendFolder folder) {
        this.folder = new WeakReference<RecommendFolder>(folder);
    }

    /**
     * Null once the folder has been collected, so callers check before use.
     */
    public RecommendFolder get() {
        return folder.get();
    }
}
