package com.tallalix.freemelite.lockscreen.mood.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.LockscreenActivity;
import com.tallalix.freemelite.lockscreen.mood.LockscreenApplication;
import com.tallalix.freemelite.lockscreen.mood.Waits;
import com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords;
import com.tallalix.freemelite.lockscreen.mood.service.LockscreenService;
import com.tallalix.freemelite.lockscreen.mood.utils.FileUtils;
import com.tallalix.freemelite.lockscreen.mood.widget.DownloadController;
import com.tallalix.freemelite.lockscreen.mood.widget.ImageRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateMainActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(new File("stubs/data"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesUnpacksAndShowsThePicturePacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        ActivityController<UpdateMainActivity> controller = Robolectric.buildActivity(UpdateMainActivity.class).setup();
        UpdateMainActivity update = controller.get();
        LinearLayout items = update.findViewById(R.id.mood_item_container);
        Waits.until(() -> items.getChildCount() == 2);
        assertEquals("Nature", ((TextView) items.getChildAt(0).findViewById(R.id.mood_item_title)).getText().toString());

        update.findViewById(R.id.mood_update_button).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockscreenService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(LockscreenService.class, start).create().startCommand(0, 1);
        TextView status = update.findViewById(R.id.mood_status_text);
        Waits.until(() -> status.getText().toString().equals(app.getString(R.string.mood_status_finished)));
        assertEquals(app.getString(R.string.mood_status_finished), status.getText().toString());

        try (Cursor c = app.getContentResolver().query(DownloadRecords.PICTURES_URI, null, null, null, "_id ASC")) {
            assertEquals(2, c.getCount());
        }
        LockscreenActivity lock = Robolectric.buildActivity(LockscreenActivity.class).setup().get();
        String title = ((TextView) lock.findViewById(R.id.magazine_title)).getText().toString();
        assertTrue(title, title.equals("Lake at dawn/Freeme") || title.equals("Night street/Freeme"));
    }

    private static void load(DownloadController loader, ImageView view, String path) {
        String url = FileUtils.toDownloadUrl(path);
        loader.loadImage(view, 0, new ImageRequest(url, url));
    }

    @Test
    public void aViewThatTurnsToACachedPreviewKeepsItWhenItsEarlierDownloadArrives() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadController loader = DownloadController.getInstance(app);
        ImageView city = new ImageView(app), nature = new ImageView(app), view = new ImageView(app);
        load(loader, city, "/lockscreen/packs/city.png");
        Waits.until(() -> city.getDrawable() != null);
        load(loader, nature, "/lockscreen/packs/nature.png");
        load(loader, view, "/lockscreen/packs/nature.png");
        load(loader, view, "/lockscreen/packs/city.png");
        Waits.until(() -> nature.getDrawable() != null);
        // the view's own download of the nature preview lands about when the other one's does
        Thread.sleep(300);
        Waits.until(() -> true);
        assertSame(((BitmapDrawable) city.getDrawable()).getBitmap(), ((BitmapDrawable) view.getDrawable()).getBitmap());
        loader.release();
    }

    @Test
    public void aListSavedEmptyLoadsThePacksStoredSince() {
        Application app = RuntimeEnvironment.getApplication();
        UpdateZipList zips = new UpdateZipList(app);
        zips.saveZipList(null);
        UpdateZip zip = new UpdateZip();
        zip.setCode(1);
        zip.setName("Nature");
        new UpdateZipList(app).saveZipList(new ArrayList<>(Collections.singletonList(zip)));
        zips.loadZipList();
        assertEquals(1, zips.getZipList().size());
        assertEquals("Nature", zips.getZipList().get(0).getName());
    }
}
