package com.tallalix.hideapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import com.tallalix.freemelite.R;
import com.tallalix.home.ApplicationInfo;
import com.tallalix.home.CellLayout;
import com.tallalix.home.ItemInfo;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherModel;
import com.tallalix.home.LauncherSettings;
import com.tallalix.home.ShortcutInfo;
import com.tallalix.search.SearchAppViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The hidden apps view: apps chosen in it leave the desktop (isHidden in the launcher's table)
 * and come back when unchosen.
 */
@RunWith(RobolectricTestRunner.class)
public class HideAppsFolderTest {

    private static List<String> desktopTitles(Launcher launcher) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < launcher.getWorkspace().getScreenCount(); i++) {
            CellLayout page = launcher.getWorkspace().getScreen(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                Object tag = page.getChildAt(j).getTag();
                if (tag instanceof ItemInfo && ((ItemInfo) tag).title != null) {
                    titles.add(((ItemInfo) tag).title.toString());
                }
            }
        }
        return titles;
    }

    private static int isHiddenInDatabase(Launcher launcher, String packageName) {
        Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI,
                new String[]{"isHidden"}, LauncherSettings.Favorites.INTENT + " like ?",
                new String[]{"%" + packageName + "/%"}, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    /** Opens add mode, taps the app's icon and confirms. */
    private static void toggle(HideAppsFolder folder, String title) throws InterruptedException {
        folder.findViewById(R.id.folder_add_new).performClick();
        View icon = null;
        for (int i = 0; i < 200 && icon == null; i++) {
            Thread.sleep(10); // a real wait: the load runs on its own thread
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < folder.mContent.getChildCount(); j++) {
                View child = folder.mContent.getChildAt(j);
                if (child.getTag() instanceof ShortcutInfo
                        && title.equals(((ShortcutInfo) child.getTag()).title.toString())) {
                    icon = child;
                }
            }
        }
        icon.performClick();
        folder.findViewById(R.id.fold_add_ok).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void hiddenAppLeavesDesktopAndComesBack() throws InterruptedException {
        SearchAppViewTest.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        SearchAppViewTest.installApp("com.example.clock", "com.example.clock.Main", "Clock");
        Launcher launcher = SearchAppViewTest.startHome();
        assertTrue(desktopTitles(launcher).contains("Notes"));

        launcher.showHideAppsView();
        HideAppsFolder folder = launcher.getHideAppsView();
        toggle(folder, "Notes");
        assertFalse(desktopTitles(launcher).contains("Notes"));
        assertTrue(desktopTitles(launcher).contains("Clock"));
        assertEquals(1, isHiddenInDatabase(launcher, "com.example.notes"));
        assertEquals("Notes", LauncherModel.loadHideAppsFromHashMap().get(0).title.toString());

        // closing and loading the desktop again keeps it hidden
        launcher.removeHideAppsView();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(launcher.getHideAppsView());
        launcher.getModel().startLoader();
        ShadowLooper.idleMainLooper();
        assertFalse(desktopTitles(launcher).contains("Notes"));

        // unhidden, it comes back to the desktop
        launcher.showHideAppsView();
        folder = launcher.getHideAppsView();
        assertEquals(1, folder.getItemCount());
        toggle(folder, "Notes");
        assertTrue(desktopTitles(launcher).contains("Notes"));
        assertEquals(0, isHiddenInDatabase(launcher, "com.example.notes"));
        assertTrue(LauncherModel.loadHideAppsFromHashMap().isEmpty());
    }
}
