package com.tallalix.themeclub;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;

import com.tallalix.home.Util;
import com.tallalix.home.theme.ThemeManager;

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
        // the first start's theme (IconCache) writes the lock screen picture on ThemeManager's own threads
        String picture = new File(Environment.getExternalStorageDirectory(), Util.LOCKSCREEN_WALLPAPER_FILE).getPath();
        // Polls for up to 60 s until no thread is inside ThemeManager and the picture decodes.
        // Without this, the receiver could read a half-written file. A timeout does not fail here;
        // the assertions below do.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!themeManagerRuns() && decodes(picture)) {
                break;
            }
            Thread.sleep(50);
        }
        WallpaperManager wm = WallpaperManager.getInstance(app);

        // The support flag is not set yet, so the lock screen bitmap must stay empty.
        new LockScreenReceiver().onReceive(app, new Intent());
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));

        // commit() writes synchronously, so the receiver called on the next line already sees the
        // flag.
        app.getSharedPreferences("com.tallalix.home.themeclub_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("support_system_lockscreen_wallpaper", true).commit();
        new LockScreenReceiver().onReceive(app, new Intent());
        assertNotNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_LOCK));
    }

    /**
     * A prefix match on the class name also counts ThemeManager's inner and anonymous classes.
     */
    private static boolean themeManagerRuns() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(ThemeManager.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean decodes(String path) {
        try {
            return BitmapFactory.decodeFile(path) != null;
        } catch (RuntimeException partlyWritten) {
            return false;
        }
    }
}
