package com.obtezo.security.clear.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtezo.security.lite.Id;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CleanAnimationActivityTest {

    /**
     * A running process with pid 100 whose package list holds only its own package.
     */
    private static ActivityManager.RunningAppProcessInfo process(String pkg) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 100, new String[] {pkg});
        return info;
    }

    @Test
    public void cleanEndsTheOtherRunningAppsShowsThemAndCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The app's own process is listed as well; only the other package may be ended and shown.
        shadowOf(am).setProcesses(Arrays.asList(process(app.getPackageName()), process("com.example.game")));

        CleanAnimationActivity activity = Robolectric.buildActivity(CleanAnimationActivity.class).setup().get();
        // The list is filled from a background thread; poll up to 100 × 20 ms until the first line
        // appears.
        for (int i = 0; i < 100 && ((LinearLayout) activity.findViewById(Id.content_layout)).getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two animation steps of real time, then the close delay plus 100 ms of looper time, so
        // the percent reaches 100% and the close runs.
        Thread.sleep(CleanAnimationThread.STEP_MS * 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CleanHandler.CLOSE_DELAY_MS + 100));

        LinearLayout lines = activity.findViewById(Id.content_layout);
        assertEquals(1, lines.getChildCount());
        assertEquals("com.example.game", ((TextView) lines.getChildAt(0)).getText().toString());
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        assertEquals("100%", ((TextView) activity.findViewById(Id.percent_text)).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allKilledBroadcastStopsTheCleanAndClosesTheScreen() {
        CleanAnimationActivity activity = Robolectric.buildActivity(CleanAnimationActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        // The all-kill broadcast goes straight to the receiver; it must mark the clean as killed
        // and close after the same delay.
        activity.killReceiver.onReceive(activity, new Intent("com.tyd.security.clean.task_ALL_KILL"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CleanHandler.CLOSE_DELAY_MS + 100));
        assertTrue(activity.killed);
        assertTrue(activity.isFinishing());
    }
}
