package com.tallalix.themeclub;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tallalix.home.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * LockScreenReceiver gives the system lock screen the launcher's lock screen picture, only where
 * the system lock screen is supported.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenReceiverTest {

    @Test
    public void syncsTheLockScreenPictureOnlyWhereSupported() {
        Context app = RuntimeEnvironment.getApplication();
        Util.saveBitmapToFile(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        WallpaperManager wm = WallpaperManager.getInstance(app);

        new LockScreenReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));

        app.getSharedPreferences("com.tallalix.home.themeclub_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("support_system_lockscreen_wallpaper", true).commit();
        new LockScreenReceiver().onReceive(app, new Intent());
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
    }
}
