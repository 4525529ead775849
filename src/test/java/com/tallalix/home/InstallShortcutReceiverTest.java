package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * com.android.launcher.action.INSTALL_SHORTCUT puts the shortcut on the desktop and stores it,
 * once only.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallShortcutReceiverTest {

    /**
     * Builds the install broadcast with only the name and the intent to start; no icon extra is
     * given.
     */
    static Intent installShortcut(String name, Intent target) {
        Intent data = new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT);
        data.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        return data;
    }

    /**
     * Counts favorites rows by title, so any item with the same title also counts.
     */
    static int storedCount(String title) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                LauncherSettings.Favorites.CONTENT_URI, null, "title=?", new String[] {title}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void broadcastAddsStoredShortcutOnce() {
        Launcher launcher = LauncherTest.startHome();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news"));
        launcher.sendBroadcast(installShortcut("News site", target));
        // The broadcast is handled on the main looper, which must be idled before looking.
        ShadowLooper.idleMainLooper();

        BubbleTextView icon = LauncherTest.findIcon(launcher, "News site");
        assertNotNull(icon);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        assertEquals(LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT, info.itemType);
        // The target was built with no flags, so the stored intent has had flags added.
        assertTrue(info.intent.getFlags() != 0);
        assertEquals(1, storedCount("News site"));

        // The same shortcut again is not added a second time.
        launcher.sendBroadcast(installShortcut("News site", target));
        ShadowLooper.idleMainLooper();
        assertEquals(1, storedCount("News site"));
    }
}
