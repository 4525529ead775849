/*
 * Posts a custom-layout notification in one static call, without a NotificationBase instance. It
 * binds the given click intents to the views, builds with the icon and prompt from the Bundle, and
 * applies the same big-view and priority handling as NotificationBase.send. It posts under
 * NOTIFICATION_ID_SEARCH, so each call replaces the previous one, and it sets no tap intent for
 * the notification as a whole.
 */
package com.evrovan.sledog.app.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import com.evrovan.sledog.app.util.ReflectUtils;

import java.util.Iterator;
import java.util.List;

public class NotificationUtils {
	
	public static void send(Context context, RemoteViews remoteViews, Bundle bundle,
			List<Pair<Integer, PendingIntent>> eventSet, long flags) throws Exception {
		if (context == null || remoteViews == null) {
			throw new Exception("Context and RemoteViews is required.");
		}
		
		// A missing icon key reads as -1, so a null bundle and a non-positive icon id are both
		// refused before anything is built.
		if (bundle == null || bundle.getInt(INotification.KEY_PROPERTY_SMALL_ICON_ID, -1) <= 0) {
			throw new Exception("property not set: 'key_small_icon_id' is required.");
		}
		
		// A null list is allowed and binds nothing; pairs with non-positive ids or null intents
		// are skipped.
		if (eventSet != null) {
			Iterator<Pair<Integer, PendingIntent>> iterPair = eventSet.iterator();
			while (iterPair.hasNext()) {
				Pair<Integer, PendingIntent> pair = iterPair.next();
				
				if (pair.first.intValue() > 0 && pair.second != null) {
					remoteViews.setOnClickPendingIntent(pair.first
							.intValue(), pair.second);
				}
			}
		}
		
		NotificationManager notificationMgr = 
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(context);
		mNotificationBuilder.setContent(remoteViews);
		// For example, flags = 1 makes the notification ongoing, and flags = 4 keeps it
		// dismissible but asks for the big view.
		mNotificationBuilder.setOngoing((flags & INotification.FLAG_SET_AS_STICKY) != 0);
		mNotificationBuilder.setSmallIcon(bundle.getInt(INotification.KEY_PROPERTY_SMALL_ICON_ID));
		String promptStr = bundle.getString(INotification.KEY_PROPERTY_PROMPT_STRING);
		if (!TextUtils.isEmpty(promptStr)) {
			mNotificationBuilder.setTicker(promptStr);
		}
		
		Notification notification = mNotificationBuilder.build();

		//reflect: bigContentView, falls back to contentView
		if ((flags & INotification.FLAG_TRY_TO_EXPAND_AS_BIG_VIEW)== 0 || 
				ReflectUtils.inject(notification, "bigContentView", remoteViews) != ReflectUtils.RES_STATE_OK) {
			notification.contentView = remoteViews;
		}
		
		//reflect: priority
		ReflectUtils.inject(notification, "priority", 
				bundle.getInt(INotification.KEY_PROPERTY_PRIORITY_LEVEL, Notification.PRIORITY_MAX));
		notificationMgr.notify(INotification.NOTIFICATION_ID_SEARCH, notification);
	}
}
