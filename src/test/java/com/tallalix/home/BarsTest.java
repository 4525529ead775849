package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Edit mode: the toggle bar opens with it, the batch bar selects icons.
 */
@RunWith(RobolectricTestRunner.class)
public class BarsTest {

    @Test
    public void longPressOnDesktopOpensToggleBarAndBackClosesIt() {
        Launcher launcher = LauncherTest.startHome();
        assertFalse(launcher.isToggleVisible());

        // The long press is on the current page itself, not on an icon.
        launcher.onLongClick(launcher.getWorkspace().getCurrentDropLayout());
        // Runs one second of main looper time so the edit mode transition settles.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(launcher.isToggleVisible());
        assertEquals(View.VISIBLE, launcher.getToggleBar().getVisibility());
        assertEquals(View.VISIBLE, launcher.getBatchBar().getVisibility());
        // Edit mode puts the workspace into its spring-loaded state, and back returns it to
        // normal.
        assertTrue(launcher.getWorkspace().isSpringLoaded());

        launcher.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(launcher.isToggleVisible());
        assertTrue(launcher.getWorkspace().isNormal());
        assertEquals(View.INVISIBLE, launcher.getBatchBar().getVisibility());
    }

    @Test
    public void batchBarSelectsIconsAndCloses() {
        LauncherTest.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = LauncherTest.startHome();
        launcher.onLongClick(launcher.getWorkspace().getCurrentDropLayout());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        launcher.findViewById(R.id.batch_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(launcher.isInBatchMode());

        BubbleTextView notes = LauncherTest.findIcon(launcher, "Notes");
        // In batch mode, down and up on an icon select it rather than start the app.
        LauncherTest.touch(launcher, notes, MotionEvent.ACTION_DOWN);
        LauncherTest.touch(launcher, notes, MotionEvent.ACTION_UP);
        assertTrue(notes.isBatchSelected());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.batch_count).getVisibility());
        // batch_count_old shows how many icons are selected: one after one tap.
        assertEquals("1", ((TextView) launcher.findViewById(R.id.batch_count_old)).getText().toString());

        launcher.findViewById(R.id.batch_back).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(launcher.isInBatchMode());
        // Leaving batch mode clears the selection.
        assertFalse(notes.isBatchSelected());
    }
}
