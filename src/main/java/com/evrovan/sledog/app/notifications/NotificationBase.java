/*
 * Posts a notification either from the default layout or from a custom RemoteViews. A subclass
 * calls the four-argument init, which creates the manager and builder, inflates the layout when
 * its id is positive, and calls initPropertiesAndEvents so the subclass can fill the property
 * Bundle and the click events. send then reads those back. The two-argument init only sets up the
 * context, manager and id, which is enough for clear and createPendingIntent but not for send.
 */
package com.evrovan.sledog.app.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import com.evrovan.sledog.app.util.ReflectUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class NotificationBase implements INotification {
	protected NotificationManager mNotificationManager;
	protected NotificationCompat.Builder mNotificationBuilder;
	protected Context mContext;
	
	protected RemoteViews mRemoteViews;

	/**
	 * Pairs of a view id and its click intent. Because this is a set, an equal pair added twice is
	 * kept once.
	 */
	private Set<Pair<Integer, PendingIntent>> mEventSet;
	private Bundle mProperties;
	private PendingIntent mMainPendingIntent;
	private long mFlags;
	private int mNotificationID;
	private boolean mIsInited;

	protected int mLayoutResID;

	public NotificationBase() {
		mEventSet = new HashSet<Pair<Integer, PendingIntent>>();
		mProperties = new Bundle();
	}

	/**
	 * Non-positive view ids and null intents are dropped without notice, so send never binds them.
	 */
	protected void addOnClickEvents(int viewID, PendingIntent pendingIntent) {
		if (viewID > 0 && pendingIntent != null) {
			Pair<Integer, PendingIntent> pair = new Pair<Integer, PendingIntent>(viewID, pendingIntent);
			mEventSet.add(pair);
		}
	}
	
	protected void addPropertyInt(String key, int val) {
		mProperties.putInt(key, val);
	}
	
	protected void addPropertyStr(String key, String val) {
		mProperties.putString(key, val);
	}
	
	/**
	 * Cancels by mNotificationID, which matches what send posts for custom layouts. The
	 * default-layout path posts under the id stored in the properties instead.
	 */
	public void clear() {
		mNotificationManager.cancel(mNotificationID);
	}
	
	public static void clear(Context context, int id) {
		NotificationManager mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mgr.cancel(id);
	}

	/**
	 * Uses mContext, so the context must be set before this is called. An unknown type returns
	 * null.
	 */
	public PendingIntent createPendingIntent(int type, int reqCode, int flag, Intent intent) {
		PendingIntent pendingIntent = null;
		switch(type) {
		case PENDING_TYPE_ACTIVITY:
			 pendingIntent = PendingIntent.getActivity(mContext, reqCode, intent, flag); 
			break;
		case PENDING_TYPE_BROADCAST:
			pendingIntent = PendingIntent.getBroadcast(mContext, reqCode, intent,
					flag);
			break;
		case PENDING_TYPE_SERVICE:
			pendingIntent = PendingIntent.getService(mContext, reqCode, intent,
					flag);
			break;
		}
		return pendingIntent;
	}
	
	public PendingIntent createPendingIntent(int type,
			final Class<?> targetClass, int reqCode, int flag,
			Bundle data) {
		return createPendingIntent(type, targetClass, reqCode, flag, data, false);
	}
	
	public PendingIntent createPendingIntent(int type,
			final Class<?> targetClass, int reqCode, int flag,
			Bundle data, boolean removeDistinct) {
		Intent intent = new Intent(mContext, targetClass);
		if (data != null) {
			intent.putExtras(data);
		}
		// A fresh action makes each Intent differ under Intent matching. Without it, the system
		// could hand back an existing PendingIntent with the same request code and its older
		// extras.
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		if (removeDistinct) {
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		}
		
		return createPendingIntent(type, reqCode, flag, intent);
	}

	protected abstract void initPropertiesAndEvents();

	public RemoteViews getRootView() {
		return mRemoteViews;
	}

	public void init(Context context, int id) {   //只初始化管理器和ID，未完成初始化，不能直接send
		mContext = context;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationID = id;
		mIsInited = false;
	}

	public void init(Context context, int id, int layoutResID, long flags) {
		mContext = context;
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationBuilder = new NotificationCompat.Builder(context);
		mNotificationID = id;
		mLayoutResID = layoutResID;
		// A layout id of 0 or less leaves mRemoteViews null, and that selects the default-layout
		// branch in send.
		if (layoutResID > 0) {
			mRemoteViews = new RemoteViews(mContext.getPackageName(),
				layoutResID);
		}
		mFlags = flags;
		// Runs last so the subclass finds the context, builder, views and flags already in place.
		// mIsInited becomes true only after it returns.
		initPropertiesAndEvents();
		mIsInited = true;
	}

	public void send() throws Exception {
		if (!mIsInited) {
			throw new Exception("not inited.");
		}
		
		// The icon check uses -1 to mean missing, so an icon id of 0 or below is refused as well.
		if (mProperties == null || mProperties.getInt(KEY_PROPERTY_SMALL_ICON_ID, -1) <= 0) {
			throw new Exception("property not set: 'key_small_icon_id' is required.");
		}
		
		final String promptStr = mProperties.getString(KEY_PROPERTY_PROMPT_STRING);
		final int smallIconResID = mProperties.getInt(KEY_PROPERTY_SMALL_ICON_ID);
		
		if (mRemoteViews == null) {
			//don't have customized layout defined
			final String title = mProperties.getString(KEY_PROPERTY_DEFAULT_TITLE);
			final String content = mProperties.getString(KEY_PROPERTY_DEFAULT_CONTENT);
			final int notificationID = mProperties.getInt(KEY_PROPERTY_DEFAULT_NOTIFICATION_ID);
			
			Notification notification = new Notification(smallIconResID, promptStr, System.currentTimeMillis());
			// Sticky replaces the flags with ongoing; otherwise the notification is auto-cancel.
			// With flags = 5 the sticky bit (1) is set, so the notification is ongoing.
			if ((mFlags & FLAG_SET_AS_STICKY) != 0) {
				notification.flags = Notification.FLAG_ONGOING_EVENT;
			} else {
				notification.flags = Notification.FLAG_AUTO_CANCEL;
			}
			
			notification.setLatestEventInfo(mContext, title, content, mMainPendingIntent);
			mNotificationManager.notify(notificationID, notification);
		} else {
			if (mEventSet != null) {
				Iterator<Pair<Integer, PendingIntent>> iterPair = mEventSet.iterator();
				while (iterPair.hasNext()) {
					Pair<Integer, PendingIntent> pair = iterPair.next();
					
					if (pair.first.intValue() > 0 && pair.second != null) {
						mRemoteViews.setOnClickPendingIntent(pair.first
								.intValue(), pair.second);
					}
				}
			}
			
			mNotificationBuilder.setContent(mRemoteViews);
			mNotificationBuilder.setOngoing((mFlags & FLAG_SET_AS_STICKY) != 0);
			mNotificationBuilder.setSmallIcon(smallIconResID);
			if (!TextUtils.isEmpty(promptStr)) {
				mNotificationBuilder.setTicker(promptStr);
			}
			
			Notification notification = mNotificationBuilder.build();
			//reflect: bigContentView, falls back to contentView
			if ((mFlags & FLAG_TRY_TO_EXPAND_AS_BIG_VIEW) == 0 || 
					ReflectUtils.inject(notification, "bigContentView", mRemoteViews) != ReflectUtils.RES_STATE_OK) {
				// Reached when the big-view bit is clear or the reflective inject does not report
				// OK. With flags = 5 the bit (4) is set, so only a failed inject lands here.
				notification.contentView = mRemoteViews;
			}

			// A null main intent leaves contentIntent as the builder produced it.
			if (mMainPendingIntent != null) {
				notification.contentIntent = mMainPendingIntent;
			}
			
			//reflect: priority
			ReflectUtils.inject(notification, "priority", 
					mProperties.getInt(KEY_PROPERTY_PRIORITY_LEVEL, Notification.PRIORITY_MAX));
			// When no priority property is set, the priority injected above is PRIORITY_MAX. The
			// post uses mNotificationID, the same id that clear cancels.
			mNotificationManager.notify(mNotificationID, notification);
		}
	}

	public void setMainPendingIntent(PendingIntent mainPendingIntent) {
		mMainPendingIntent = mainPendingIntent;
	}
}
