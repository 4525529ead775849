package com.tallalix.themeclub;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.GridView;

import com.tallalix.home.Util;
import com.tallalix.themeclub.wallpaper.OnlineWallpaperDetailActivity;
import com.tallalix.themeclub.wallpaper.util.WallpaperUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.StubServer;

import static com.tallalix.themeclub.ThemeClubTestSupport.SERVICE;
import static com.tallalix.themeclub.ThemeClubTestSupport.encode;
import static com.tallalix.themeclub.ThemeClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online wallpapers: listed from the theme server; a downloaded one is applied.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineWallpaperTest {

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static OnlineWallpaperDetailActivity detail(StubServer server, String path, int flag) {
        Map<String, Object> wallpaper = new HashMap<String, Object>();
        wallpaper.put("id", 8);
        wallpaper.put("name", "Snow");
        wallpaper.put("downloadUrl", server.url() + path);
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(wallpaper);
        Intent intent = new Intent().putExtra("com.tydtech.wallpaperchooser.online.MyListData", list)
                .putExtra("com.tydtech.wallpaperchooser.online.position", 0)
                .putExtra("com.tydtech.wallpaperchooser.extra_resource_flag", flag);
        return Robolectric.buildActivity(OnlineWallpaperDetailActivity.class, intent).setup().get();
    }

    private static void apply(OnlineWallpaperDetailActivity screen) throws Exception {
        screen.findViewById(R.id.online_applyButton).performClick();
        waitFor(() -> screen.findViewById(R.id.online_applyButton).isEnabled());
    }

    @Test
    public void aDownloadedOnlineWallpaperIsApplied() throws Exception {
        StubServer server = ThemeClubTestSupport.server()
                .answer(SERVICE, encode("{\"wallpaperList\":[{\"id\":7,\"name\":\"Dunes\",\"downloadUrl\":\""
                        + ThemeClubTestSupport.server().url() + "/wallpapers/7.png\"}]}"))
                .answer("/wallpapers/7.png", png(30, 40));
        MainActivity club = MainActivityTest.open();
        MainActivityTest.tab(club, 3);
        GridView grid = MainActivityTest.shownGrid(club, R.id.grid_view);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(club).getNextStartedActivity();
        OnlineWallpaperDetailActivity screen = Robolectric.buildActivity(OnlineWallpaperDetailActivity.class, intent).setup().get();
        apply(screen);

        assertEquals(screen.getString(R.string.themeclub_apply_success), ShadowToast.getTextOfLatestToast());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(30, wallpaper.getWidth());
        assertTrue(new File(WallpaperUtils.getWallpaperDir(), "7.jpg").isFile());
        // It is now one of the local wallpapers.
        MainActivity again = MainActivityTest.open();
        MainActivityTest.tab(again, 2);
        assertEquals(3, MainActivityTest.shownGrid(again, R.id.grid_view).getAdapter().getCount());
    }

    @Test
    public void aFailedDownloadAppliesNothing() throws Exception {
        OnlineWallpaperDetailActivity screen = detail(ThemeClubTestSupport.server(), "/wallpapers/missing.png", 0);
        apply(screen);
        assertEquals(screen.getString(R.string.themeclub_download_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void theLockScreenFlagSetsTheLockScreenPicture() throws Exception {
        OnlineWallpaperDetailActivity screen = detail(ThemeClubTestSupport.server().answer("/wallpapers/8.png", png(20, 10)), "/wallpapers/8.png", 1);
        apply(screen);
        assertTrue(new File(Environment.getExternalStorageDirectory(), Util.LOCKSCREEN_WALLPAPER_FILE).isFile());
        assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_LOCK));
        assertNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /** Leaving the club while the online wallpapers load does not crash when they arrive. */
    @Test
    public void leavingWhileTheListLoadsIsNoCrash() throws Exception {
        ThemeClubTestSupport.server().answer(SERVICE, encode("{\"wallpaperList\":[{\"id\":7,\"name\":\"Dunes\"}]}"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((LinearLayout) controller.get().findViewById(R.id.tab_bottom_bar)).getChildAt(3).performClick();
        View loading = controller.get().findViewById(R.id.loading_layout);
        controller.pause().stop().destroy();
        waitFor(() -> loading.getVisibility() == View.GONE);
    }
}
