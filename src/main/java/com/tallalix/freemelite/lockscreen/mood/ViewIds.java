package com.tallalix.freemelite.lockscreen.mood;

import com.tallalix.freemelite.R;

/** View ids of the lock screen's screens, as the R class holds them. */
public final class ViewIds {
    /**
     * R.id values. A view must carry this id in the inflated layout, or findViewById returns null.
     * The fields are kept in name order.
     */
    public static final int actionButton = R.id.mood_action_button;
    public static final int downloadLayout = R.id.mood_download_layout;
    public static final int emptyView = R.id.mood_empty_view;
    public static final int indicatorStrip = R.id.mood_indicator_strip;
    public static final int itemBrief = R.id.mood_item_brief;
    public static final int itemContainer = R.id.mood_item_container;
    public static final int itemCount = R.id.mood_item_count;
    public static final int itemPreview = R.id.mood_item_preview;
    public static final int itemTitle = R.id.mood_item_title;
    public static final int loadingBar = R.id.mood_loading_bar;
    public static final int noNetworkText = R.id.mood_no_network_text;
    public static final int progressBar = R.id.mood_progress_bar;
    public static final int scrollView = R.id.mood_scroll_view;
    public static final int sizeText = R.id.mood_size_text;
    public static final int sortGrid = R.id.mood_sort_grid;
    public static final int sortNameText = R.id.mood_sort_name_text;
    public static final int statusText = R.id.mood_status_text;
    public static final int subscribeLayout = R.id.mood_subscribe_layout;
    public static final int subscribedText = R.id.mood_subscribed_text;
    public static final int title = R.id.mood_title;
    public static final int titleText = R.id.mood_title_text;
    public static final int updateButton = R.id.mood_update_button;
    public static final int updateContent = R.id.mood_update_content;
    public static final int updateLayout = R.id.mood_update_layout;
}
