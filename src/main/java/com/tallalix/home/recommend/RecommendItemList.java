package com.tallalix.home.recommend;

import java.util.ArrayList;

/**
 * The items that one query found, for the folder of its holder.
 */
public class RecommendItemList {
    final RecommendFolderHolder holder;
    /**
     * Filled by the query's background thread, then handed to the folder.
     */
    final ArrayList<RecommendItem> items = new ArrayList<RecommendItem>();

    public RecommendItemList(RecommendFolderHolder holder) {
        this.holder = holder;
    }
}
