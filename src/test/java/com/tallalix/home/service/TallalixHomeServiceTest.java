package com.tallalix.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.tallalix.home.settings.Setting;
import com.tallalix.freemelite.settings.LockscreenSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The home service: when the screen turns off it starts the app's lock screen, unless the
 * system keyguard is secure; then the next unlock shows the guide once.
 */
@RunWith(RobolectricTestRunner.class)
public class TallalixHomeServiceTest {

    @Test
    public void screenOffStartsTheLockScreenUnlessTheKeyguardIsSecure() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(TallalixHomeService.class).create().startCommand(0, 1);
        while (shadowOf(app).getNextStartedService() != null) {
            // the services started before (the home service itself)
        }

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals("com.tallalix.lockscreen.LITE_LOCK", shadowOf(app).getNextStartedService().getAction());

        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedService());

        // the guide shows on the unlock after that, until the lock screen prefs hold that it was shown
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getLatestToast() != null);
        assertTrue(LockscreenSharedPrefs.getLockscreenPrefs(app).getBoolean(Setting.KEY_LOCKSCREEN_GUIDE, false));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
