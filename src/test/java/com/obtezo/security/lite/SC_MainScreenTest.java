package com.obtezo.security.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.obtezo.security.lite.score.ScoreHelper;
import com.tallalix.freemelite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SC_MainScreenTest {

    /**
     * Advances the main looper's clock by ms, running everything due within that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void mainScreenShowsScoreAndToolsThatStartTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("guide_p", Context.MODE_PRIVATE).edit().putInt("show_version", 1).commit();
        SC_MyNewLauncherActivity activity = Robolectric.buildActivity(SC_MyNewLauncherActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.sc_vp_main);
        // The pager's adapter is set by background work; wait up to 100 rounds for it.
        for (int i = 0; i < 100 && pager.getAdapter() == null; i++) {
            Thread.sleep(20);
            idle(50);
        }
        // Ten seconds of looper time lets the score animation finish.
        idle(10000);
        String expected = ScoreHelper.getScore(activity, ScoreHelper.getHoursSinceScore(activity));
        assertEquals(expected, ((TextView) activity.findViewById(R.id.sc_score)).getText().toString());
        // A fresh install must not show a full score.
        assertTrue(Integer.parseInt(expected) < 100);

        // The first pager page is a grid of six tools; position 1 opens the network monitor's main
        // screen within this package.
        GridView grid = (GridView) pager.getChildAt(0);
        assertEquals(6, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tallalix.sc.network.monitor.NWM_MainActivity", next.getComponent().getClassName());
        assertEquals(app.getPackageName(), next.getComponent().getPackageName());
    }

    @Test
    public void firstStartOpensTheGuideOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // guide_p has no show_version yet, so the launcher starts the guide first.
        Robolectric.buildActivity(SC_MyNewLauncherActivity.class).setup();
        Intent guide = shadowOf(app).getNextStartedActivity();
        assertEquals(SC_GuideActivity.class.getName(), guide.getComponent().getClassName());

        SC_GuideActivity activity = Robolectric.buildActivity(SC_GuideActivity.class, guide).setup().get();
        activity.findViewById(AppResources.IdRes.sc_ll_startBtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, app.getSharedPreferences("guide_p", Context.MODE_PRIVATE).getInt("show_version", 0));

        // After the guide's start button, a second launch must start nothing or something other
        // than the guide.
        Robolectric.buildActivity(SC_MyNewLauncherActivity.class).setup();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertTrue(next == null || !SC_GuideActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void scoreAgeCountsHoursUpToADayAndTreatsAClockSetBackAsTwelve() {
        Context context = RuntimeEnvironment.getApplication();
        // Stored times use this pattern in local time; saveScoreTime takes the formatted string.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // With no saved time the age is 4 hours.
        assertEquals(4, ScoreHelper.getHoursSinceScore(context));
        // 3 h 1 min ago counts as 3: partial hours are dropped.
        ScoreHelper.saveScoreTime(context, f.format(new Date(System.currentTimeMillis() - 3 * 3600_000L - 60_000)));
        assertEquals(3, ScoreHelper.getHoursSinceScore(context));
        // 50 hours ago is capped at 24.
        ScoreHelper.saveScoreTime(context, f.format(new Date(System.currentTimeMillis() - 50 * 3600_000L)));
        assertEquals(24, ScoreHelper.getHoursSinceScore(context));
        // A time an hour ahead, as after the clock is set back, counts as 12.
        ScoreHelper.saveScoreTime(context, f.format(new Date(System.currentTimeMillis() + 3600_000L)));
        assertEquals(12, ScoreHelper.getHoursSinceScore(context));
        assertNotNull(ScoreHelper.getScore(context, 24));
    }
}
