package com.tallalix.freemelite.lockscreen.mood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.tallalix.freemelite.R;
import com.tallalix.freemelite.lockscreen.mood.service.LockscreenService;
import com.tallalix.freemelite.lockscreen.mood.widget.LockscreenControlView;
import com.tallalix.freemelite.lockscreen.mood.data.DownloadRecords;
import com.tallalix.freemelite.lockscreen.mood.request.DataRequestManager;

import com.tallalix.freemelite.lockscreen.mood.settings.SettingsManager;
import com.tallalix.freemelite.lockscreen.mood.update.UpdateZip;
import com.tallalix.freemelite.lockscreen.mood.update.UpdateZipList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import java.util.Collections;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LockscreenServiceTest {

    @Test
    public void screenOffShowsTheLockScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // the launcher starts the lock screen with this intent
        Intent lite = new Intent("com.tallalix.lockscreen.LITE_LOCK").setPackage(app.getPackageName());
        assertEquals(LockscreenService.class.getName(), app.getPackageManager().resolveService(lite, 0).serviceInfo.name);
        Robolectric.buildService(LockscreenService.class, lite).create().startCommand(0, 1);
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

    /** Runs the service's download of one pack and returns the failure reason it broadcasts. */
    private static int failureOf(StubServer server, String md5) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdateZip zip = new UpdateZip();
        zip.setCode(1);
        zip.setName("Nature");
        zip.setZipUrl("/lockscreen/packs/nature.zip");
        zip.setZipSize("4");
        zip.setZipMd5(md5);
        new UpdateZipList(app).saveZipList(Collections.singletonList(zip));
        Intent start = new Intent(app, LockscreenService.class).putExtra("com.tallalix.lockscreen.startDownload", true);
        Robolectric.buildService(LockscreenService.class, start).create().startCommand(0, 1);
        Intent[] failed = new Intent[1];
        Waits.until(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("com.tallalix.moodlockscreen.action.download_failed".equals(i.getAction())) {
                    failed[0] = i;
                }
            }
            return failed[0] != null;
        });
        server.stop();
        return failed[0].getIntExtra("download_fail_reason", 0);
    }

    @Test
    public void aPackWithTheWrongChecksumIsRefused() throws Exception {
        StubServer server = StubServer.start().answer("/lockscreen/packs/nature.zip", "data");
        assertEquals(3, failureOf(server, "00000000000000000000000000000000"));
        assertEquals(0, com.tallalix.freemelite.lockscreen.mood.data.DataSettings.getPictureCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aPackTheServerDoesNotHaveFailsTheDownload() throws Exception {
        assertEquals(5, failureOf(StubServer.start(), "8d777f385d3dfec8815d20f7496026dc"));
    }

    @Test
    public void backgroundUpdatesLookAtMostEveryFourHoursAndDownloadWhatIsNew() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        StubServer server = StubServer.start(new File("stubs/data"));
        SettingsManager.getInstance(app).setUpdatePlan(2);
        Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent("com.tallalix.checkUpdate"));
        Intent[] download = new Intent[1];
        Waits.until(() -> (download[0] = shadowOf(app).getNextStartedService()) != null);
        assertTrue(download[0].getBooleanExtra("com.tallalix.lockscreen.startDownload", false));
        UpdateZipList zips = new UpdateZipList(app);
        zips.loadZipList();
        assertEquals(2, zips.getZipList().size());

        int asked = server.requests.size();
        app.sendBroadcast(new Intent("com.tallalix.checkUpdate"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asked, server.requests.size());
        server.stop();
    }

    /** Unpacks a Nature pack (folder/nature.zip) that holds the stand-in's lake picture as the given name. */
    private static void unpackNature(String folder, String picture) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] png;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream("stubs/data/lockscreen/packs/nature.zip"))) {
            while (!in.getNextEntry().getName().equals("lake.png")) {
            }
            png = in.readAllBytes();
        }
        File zip = new File(app.getCacheDir(), folder + "/nature.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(picture));
            out.write(png);
        }
        HashMap<String, String> paths = new HashMap<>();
        paths.put("/lockscreen/packs/nature.zip", zip.getPath());
        boolean[] done = new boolean[1];
        DataRequestManager.getInstance().submitDownloads(paths, app, (state, result) -> done[0] = true);
        Waits.until(() -> done[0]);
    }

    @Test
    public void aNewerPackOfASortReplacesThePicturesOfTheOlderOne() throws Exception {
        unpackNature("v1", "lake.png");
        unpackNature("v2", "sea.png");
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(DownloadRecords.PICTURES_URI, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("sea.png", c.getString(c.getColumnIndexOrThrow("name")));
        }
    }

    @Test
    public void withTheLockScreenSwitchedOffTheScreenGoesOffAsUsual() {
        Application app = RuntimeEnvironment.getApplication();
        com.tallalix.freemelite.settings.LockscreenSharedPrefs.setOpenLockscreenPrefs(app, false);
        Robolectric.buildService(LockscreenService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
