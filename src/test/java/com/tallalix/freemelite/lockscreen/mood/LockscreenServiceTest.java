package com.tallalix.freemelite.lockscreen.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.service.LockscreenService;
import com.tallalix.freemelite.lockscreen.mood.widget.LockscreenControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LockscreenApplication.class)
public class LockscreenServiceTest {

    @Test
    public void screenOffShowsTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockscreenActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<LockscreenActivity> lock = Robolectric.buildActivity(LockscreenActivity.class, shown).setup();
        LockscreenControlView control = lock.get().findViewById(R.id.lockscreen_control_view);
        assertNotNull(control);
        // no pictures yet: the default title shows
        assertEquals(app.getString(R.string.magazine_default_title) + "/" + app.getString(R.string.magazine_default_source),
                ((TextView) control.findViewById(R.id.magazine_title)).getText().toString());

        app.sendBroadcast(new Intent("com.tallalix.moodlockscreen.action.releaselockscreen"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.get().isFinishing());
    }
}
