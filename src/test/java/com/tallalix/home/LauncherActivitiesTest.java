package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens the Launcher starts: app search (swipe up) and the restored-layout details (its
 * notification).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivitiesTest {

    @Test
    public void swipeUpOpensAppSearchThatFindsApps() {
        LauncherTest.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = LauncherTest.startHome();
        // The gesture event with code 0 starts the search screen rather than changing the
        // launcher's own views.
        launcher.getDragLayer().dispatchGestureEvent(0);

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LauncherSearchActivity.class.getName(), started.getComponent().getClassName());
        // The search screen is built from the intent the launcher started.
        LauncherSearchActivity search = Robolectric.buildActivity(LauncherSearchActivity.class, started).setup().get();
        ((TextView) search.findViewById(R.id.search_text)).setText("not");
        ShadowLooper.idleMainLooper();
        ListView results = (ListView) search.findViewById(R.id.search_results);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("Notes", ((ApplicationInfo) results.getAdapter().getItem(0)).title.toString());
    }

    @Test
    public void defaultLayoutNotificationOpensRestoreLayoutDetails() {
        // Starting home with the default layout posts this notification.
        Launcher launcher = LauncherTest.startHome();
        NotificationManager nm = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(Launcher.RESTORE_LAYOUT_NOTIFICATION);
        assertNotNull(notification);

        // The notification's pending intent is read back to see which activity it starts.
        Intent details = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(RestoreLayoutDetailsActivity.class.getName(), details.getComponent().getClassName());
        RestoreLayoutDetailsActivity activity = Robolectric.buildActivity(RestoreLayoutDetailsActivity.class, details)
                .setup().get();
        // The button cancels the notification.
        activity.findViewById(R.id.button).performClick();
        assertNull(shadowOf(nm).getNotification(Launcher.RESTORE_LAYOUT_NOTIFICATION));
    }
}
