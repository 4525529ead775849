package com.obtezo.security.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtezo.security.lite.SC_SettingActivity;
import com.obtezo.security.lite.score.ScoreHelper;
import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void checkCountsDownToTheScoreOptimiseCountsBackUpAndTilesOpenTheirParts() {
        Application app = RuntimeEnvironment.getApplication();
        // The guide is marked as seen so the launcher opens its main screen instead of the guide.
        app.getSharedPreferences("guide_p", Context.MODE_PRIVATE).edit().putInt("show_version", 1).commit();
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView percent = activity.findViewById(R.id.percent_text);

        // Clicking the scale starts the check; 5 s of looper time lets the count-down stop at the
        // score for the hours since the last score.
        activity.findViewById(R.id.main_scale_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String score = ScoreHelper.getScore(activity, ScoreHelper.getHoursSinceScore(activity));
        assertEquals(score, percent.getText().toString());
        assertEquals(activity.getString(R.string.launcher_status_done), ((TextView) activity.findViewById(R.id.status_text)).getText().toString());

        // Optimise counts back up to 100 within 2 s and broadcasts the clean-task action.
        activity.findViewById(R.id.result_layout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("100", percent.getText().toString());
        boolean cleaned = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            cleaned |= "android.intent.action.CLEAN_TASK_OBTEZO_RECEIVER".equals(i.getAction());
        }
        assertTrue(cleaned);

        // getNextStartedActivity pops starts in order, so each check reads the start caused by the
        // click just before it.
        activity.findViewById(R.id.virus_view).performClick();
        assertEquals("android.intent.action.VIRUS_SCANNER", shadowOf(app).getNextStartedActivity().getAction());
        activity.findViewById(R.id.settings_button).performClick();
        assertEquals(SC_SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
