/*
 * Names used by the item XML. ITEM_NODE_NAME is the element tag, and the other ITEM_NODE_ values
 * match the attribute names the parser reads.
 */
package com.evrovan.sledog.app.notifications.search;

public class SearchNotificationConsts {
	public static final String KEY_SEARCH_NOTIFICATION_SETTING_STATE = "key_search_notification_setting_state";
	public static final String ITEM_NODE_ACT = "act";
	public static final String ITEM_NODE_DESC = "desc";
	public static final String ITEM_NODE_ICON_URI = "icon_uri";
	public static final String ITEM_NODE_ICON_ID = "icon_id";
	public static final String ITEM_NODE_NAME = "item";
}
