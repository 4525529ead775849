/*
 * Keeps one status-bar notification that counts events: each send adds one to a count stored
 * through HI_BlackNumberDataFile and posts or replaces the notification with the new number, and
 * resetCount sets the count to zero and removes the notification. Tapping the notification opens
 * HI_MainActivity.
 */
package com.tallalix.sc.intercept.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tallalix.sc.common.db.harassment.HI_BlackNumberDataFile;
import com.tallalix.sc.intercept.HI_MainActivity;
import com.tallalix.sc.intercept.R;

public class HI_Utils_Notification {
    
    /**
     * The title and message are read from resources on first use and then cached in these statics
     * for the life of the process.
     */
    private static String title = null;
    private static String msg = null;
    /**
     * The same ID is used for notify, cancel and the PendingIntent request code, so each send
     * replaces the earlier notification instead of adding another.
     */
    private static final int ID = 787;

    private static NotificationManager nManager = null;


    /**
     * Start Activity
     */
    private static Intent goToActivityLauncher(Context context) {

        Intent intent = new Intent();
        intent.setClass(context, HI_MainActivity.class);

        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Reset Count
     */
    public static void resetCount(Context context) {

        HI_BlackNumberDataFile.setHINotificationCount(context, 0);

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        
         if (manager != null) {
             manager.cancel(ID);
         }
    }

    /**
     * Send Notification
     */
    public static void sendNotification(Context context) {

        if (nManager == null) {
            nManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Notification n = new Notification();

        // Read, add one, then write back. For example, a stored 2 becomes 3, and 3 is the number
        // shown.
        int count = HI_BlackNumberDataFile.getHINotificationCount(context) + 1;
        HI_BlackNumberDataFile.setHINotificationCount(context, count);
        
        if (title == null) {
            title = context.getResources().getString(
                    R.string.hi_notification_title);
        }
        if (msg == null) {
            msg = context.getResources().getString(R.string.hi_notification_msg);
        }
        // The literal "%1$s" placeholder is replaced directly with the count rather than passed
        // through String.format.
        String msgText = msg.replace("%1$s",""+count);

        long when = System.currentTimeMillis();
        n.icon = R.drawable.c_notification;
        n.tickerText = msgText;
        n.when = when;
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        // FLAG_UPDATE_CURRENT together with the fixed request code reuses the existing
        // PendingIntent and updates it in place.
        PendingIntent pendingIt = PendingIntent.getActivity(context, ID, goToActivityLauncher(context),
                PendingIntent.FLAG_UPDATE_CURRENT);

        n.setLatestEventInfo(context, title, msgText, pendingIt);
        
        nManager.notify(ID, n);

    }

}
