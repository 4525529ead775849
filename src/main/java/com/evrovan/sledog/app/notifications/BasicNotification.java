/*
 * Builds a notification that uses the system default layout. Both constructors end in doInit,
 * which stores the icon, id and text, runs the base init with layout 0 so no RemoteViews exist,
 * and then attaches the tap intent. Because init calls back into initPropertiesAndEvents, the
 * fields must be set before init runs.
 */
package com.evrovan.sledog.app.notifications;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.shared.res.Drawable2;

public class BasicNotification extends NotificationBase {
	private int mIconID = -1;
	private int mNotificationID;
	private String mTitle;
	private String mContent;

	public BasicNotification(Context context, int id, int smallIconResID,
			String promptStr, String title, long flags,
			PendingIntent mainPIntent) {
		doInit(context, id, smallIconResID, promptStr, title, flags, mainPIntent);
	}

	public BasicNotification(Context context, int id,
			String promptStr, String title, long flags,
			final Class<?> targetClass) {
		// The target kind decides whether a tap starts an activity, a service or a broadcast. A
		// class of none of these leaves -1, for which createPendingIntent returns null.
		int type = -1;
		if (Activity.class.isAssignableFrom(targetClass)) {
			type = INotification.PENDING_TYPE_ACTIVITY;
		} else if (Service.class.isAssignableFrom(targetClass)) {
			type = INotification.PENDING_TYPE_SERVICE;
		} else if (BroadcastReceiver.class.isAssignableFrom(targetClass)) {
			type = INotification.PENDING_TYPE_BROADCAST;
		}
		
		Intent intent = new Intent(context, targetClass);
		// createPendingIntent reads mContext, and init has not run yet, so the context is set here
		// first.
		mContext = context;
		
		PendingIntent mainPIntent = createPendingIntent(type, id, 0, intent);
		doInit(context, id, Drawable2.DEFAULT_ICON_ID, promptStr, title, flags, mainPIntent);
	}
	
	private void doInit(Context context, int id, int smallIconResID, String promptStr, String title, long flags, PendingIntent mainPIntent) {
		mIconID = smallIconResID;
		mNotificationID = id;
		mTitle = promptStr;
		mContent = title;
		
		init(context, id, 0, flags);
		setMainPendingIntent(mainPIntent);
	}

	@Override
	protected void initPropertiesAndEvents() {
		// A non-positive icon id falls back to the default icon, so send does not reject the
		// notification for a missing icon. The prompt and title properties both take mTitle, which
		// holds the prompt argument, and the content property takes mContent, which holds the
		// title argument.
		addPropertyInt(KEY_PROPERTY_SMALL_ICON_ID,
				(mIconID > 0) ? mIconID : Drawable2.DEFAULT_ICON_ID);
		addPropertyStr(KEY_PROPERTY_PROMPT_STRING, mTitle);
		addPropertyInt(KEY_PROPERTY_DEFAULT_NOTIFICATION_ID, mNotificationID);
		addPropertyStr(KEY_PROPERTY_DEFAULT_CONTENT, mContent);
		addPropertyStr(KEY_PROPERTY_DEFAULT_TITLE, mTitle);
	}
}
