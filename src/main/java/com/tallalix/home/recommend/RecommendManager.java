package com.tallalix.home.recommend;

import com.tallalix.home.Launcher;

/**
 * Keeps the recommend folder's items in the launcher's database as the folder shows them and
 * their downloads end.
 */
public class RecommendManager {
    /** The item shown at its cell: stored, or moved there when it was stored already. */
    static void onItemBound(Launcher launcher, RecommendItem item, int cellX, int cellY) {
        RecommendUtils.addOrModifyItemInDatabase(launcher, item, cellX, cellY);
    }

    /**
     * Updates the stored row with this id. isDownload goes to the database helper unchanged.
     */
    static void onDownloadSuccess(Launcher launcher, long id, boolean isDownload) {
        RecommendUtils.updateItemInDatabaseHelper(launcher, id, isDownload);
    }
}
