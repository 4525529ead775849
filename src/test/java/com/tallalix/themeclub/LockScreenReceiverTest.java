package com.tallalix.themeclub;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tallalix.home.Util;

import java.io.File;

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
    public void syncsTheLockScreenPictureOnlyWhereSupported() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // the first start's theme (IconCache) writes the lock screen picture on a thread of its own
        String picture = new File(Environment.getExternalStorageDirectory(), Util.LOCKSCREEN_WALLPAPER_FILE).getPath();
        for (long end = System.currentTimeMillis() + 60000; !decodes(picture) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        WallpaperManager wm = WallpaperManager.getInstance(app);

        new LockScreenReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));

        app.getSharedPreferences("com.tallalix.home.themeclub_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("support_system_lockscreen_wallpaper", true).commit();
        new LockScreenReceiver().onReceive(app, new Intent());
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    private static boolean decodes(String path) {
        try {
            return BitmapFactory.decodeFile(path) != null;
        } catch (RuntimeException partlyWritten) {
            return false;
        }
    }
}
