package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tallalix.shared_prefs.LauncherSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A private page's expand bar: a blank button opens the expand bar folder with the installed
 * apps; the app picked there takes the button, is kept in the launcher prefs and starts from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpandBarTest {

    @Test
    public void blankButtonPicksAnAppThatThenStartsFromTheBar() throws InterruptedException {
        LauncherTest.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = LauncherTest.startHome();
        ExpandBar bar = new ExpandBar(launcher, null);
        bar.setLauncher(launcher);
        launcher.getDragLayer().addView(bar); // as a private page shows it
        launcher.getExpandBarManager().setCurrExpandBar(bar);
        bar.registerExpandBarInfo("com.tallalix.widget.moodalbum"); // its default apps are not installed
        assertEquals(ExpandBar.EXPANDBAR_NUM, bar.getChildCount());
        assertEquals("null", bar.getNameList()[0]);

        bar.getChildAt(0).performClick();
        ExpandBarFolder folder = launcher.getExpandbarFolder();
        View notes = null;
        for (int i = 0; i < 200 && notes == null; i++) {
            Thread.sleep(10); // a real wait: the load runs on its own thread
            ShadowLooper.idleMainLooper();
            for (int j = 0; j < folder.mContent.getChildCount(); j++) {
                Object tag = folder.mContent.getChildAt(j).getTag();
                if (tag instanceof ShortcutInfo && "Notes".equals(((ShortcutInfo) tag).title.toString())) {
                    notes = folder.mContent.getChildAt(j);
                }
            }
        }
        notes.performClick();
        assertNull(launcher.getExpandbarFolder());
        assertEquals("com.example.notes/com.example.notes.Main", bar.getNameList()[0]);
        assertEquals("com.example.notes/com.example.notes.Main", LauncherSharedPrefs.getLauncherPrefs(launcher)
                .getString("com.tallalix.widget.moodalbum" + ExpandBar.EXPANDBAR_VIEW + 0, null));

        bar.getChildAt(0).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.notes.Main", started.getComponent().getClassName());
    }
}
