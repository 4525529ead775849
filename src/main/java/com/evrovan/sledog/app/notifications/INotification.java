/*
 * Holds the shared property keys, flag bits and pending-intent kinds for the notification classes.
 * The property keys name Bundle entries that send reads, and the FLAG_ values are bits that
 * callers OR into one long.
 */
package com.evrovan.sledog.app.notifications;

public interface INotification {
	public static final String KEY_PROPERTY_SMALL_ICON_ID = "key_property_small_icon_id";
	public static final String KEY_PROPERTY_PROMPT_STRING = "key_property_prompt_string";
	public static final String KEY_PROPERTY_PRIORITY_LEVEL = "key_property_priority_level";
	public static final String KEY_PROPERTY_DEFAULT_NOTIFICATION_ID = "key_property_default_notification_id";
	public static final String KEY_PROPERTY_DEFAULT_CONTENT = "key_property_default_content";
	public static final String KEY_PROPERTY_DEFAULT_TITLE = "key_property_default_title";
	/**
	 * For example, sticky plus big view is 1 | 4 = 5, and send tests each bit with its own mask.
	 */
	public static final long FLAG_SET_AS_STICKY = 1;
	public static final long FLAG_SET_AUTO_CANCLE = 1 << 1;
	public static final long FLAG_TRY_TO_EXPAND_AS_BIG_VIEW = 1 << 2;
	public static final int PENDING_TYPE_ACTIVITY = 0;
	public static final int PENDING_TYPE_BROADCAST = 1;
	public static final int PENDING_TYPE_SERVICE = 2;
	
	public static final int NOTIFICATION_ID_SEARCH = 0;
}
