package com.tallalix.widget.moodalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tallalix.home.Launcher;
import com.tallalix.home.Workspace;
import com.tallalix.widget.moodalbum.camera.Storage;
import com.tallalix.widget.moodalbum.view.CameraPreviewFrame;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineAdapter;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineComposition;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineContainer;
import com.tallalix.widget.moodalbum.view.timeline.DpTimelineInfo;
import com.tallalix.widget.newspage.NewsPageInLauncherTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The mood album on its private page: the camera opens, takes a picture, the picture is stored
 * framed with its date and shows on the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class MoodAlbumTest {
    private Launcher launcher;

    @Before
    public void setUp() {
        // The phone: a back camera and a mounted storage with room.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // the camera is free (the stand-in device is a singleton that outlives a test)
        com.tallalix.widget.moodalbum.camera.CameraManager.instance().closeCamera();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        home.setComponent(home.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        launcher.getWorkspace().computeScroll();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    private CameraPreviewFrame moodAlbum() {
        Workspace workspace = launcher.getWorkspace();
        ViewGroup page = (ViewGroup) workspace.getChildAt(workspace.getPrivatePageCount() - 1);
        return (CameraPreviewFrame) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void takesAPictureThatIsStoredAndShownOnTheTimeline() throws Exception {
        NewsPageInLauncherTest.swipeRight(launcher);
        CameraPreviewFrame album = moodAlbum();
        assertTrue(album.isInCurrentScreen());
        DpTimelineContainer timeline = album.findViewById(R.id.time_line_container);

        album.findViewById(R.id.open_button).performClick();
        waitFor(() -> album.findViewById(R.id.shutter_button).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.shutter_button).performClick();

        waitFor(() -> timeline.getChildCount() == 1);
        File[] pictures = new File(Storage.getUsingDirectory()).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, pictures.length);
        Bitmap stored = BitmapFactory.decodeFile(pictures[0].getPath());
        ImageView frame = album.findViewById(R.id.picture_animate);
        assertEquals(frame.getWidth(), stored.getWidth());
        assertEquals(frame.getHeight(), stored.getHeight());
        assertNotNull(((ImageView) timeline.getChildAt(0)).getDrawable());
    }

    private File[] pictures() {
        File[] files = new File(Storage.getUsingDirectory()).listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    @Test
    public void withNoRoomLeftNoPictureIsTaken() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10, 10);
        NewsPageInLauncherTest.swipeRight(launcher);
        CameraPreviewFrame album = moodAlbum();
        album.findViewById(R.id.open_button).performClick();
        waitFor(() -> album.findViewById(R.id.shutter_button).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.shutter_button).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, pictures().length);
        assertEquals(0, ((DpTimelineContainer) album.findViewById(R.id.time_line_container)).getChildCount());
    }

    @Test
    public void withTheStorageRemovedNoStorageIsAvailable() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Storage.updateStoragePlace();
        assertFalse(Storage.isStorageAvailable());
    }

    @Test
    public void storedPicturesComeBackOnTheTimelineButOtherPicturesOfTheFolderDoNot() throws Exception {
        NewsPageInLauncherTest.swipeRight(launcher);
        CameraPreviewFrame album = moodAlbum();
        album.findViewById(R.id.open_button).performClick();
        waitFor(() -> album.findViewById(R.id.shutter_button).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.shutter_button).performClick();
        waitFor(() -> pictures().length == 1);
        // a picture of another size in the same folder (not the album's framed one)
        Bitmap other = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(Storage.getUsingDirectory(), "other.jpg"))) {
            other.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        setUp();
        NewsPageInLauncherTest.swipeRight(launcher);
        DpTimelineContainer timeline = moodAlbum().findViewById(R.id.time_line_container);
        waitFor(() -> timeline.getChildCount() == 1);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, timeline.getChildCount());
    }

    /** A timeline on its own adapter, with the pictures p0 (oldest) to pN (newest) taken. */
    private DpTimelineAdapter timelineWithPicturesTaken(DpTimelineContainer timeline, int newest) {
        DpTimelineAdapter adapter = new DpTimelineAdapter() {
            public Object getItem(int position) {
                return null;
            }
        };
        timeline.setTimelineAdapter(adapter);
        for (int i = 0; i <= newest; i++) {
            adapter.add(new DpTimelineInfo("2024-01-01", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "p" + i));
        }
        return adapter;
    }

    private static String path(DpTimelineContainer timeline, int child) {
        return ((DpTimelineComposition) timeline.getChildAt(child).getTag()).getTimelineInfo().getPath();
    }

    @Test
    public void aPictureMovedAwayThatTheFullTimelineDoesNotShowLeavesTheShownOnes() {
        DpTimelineContainer timeline = new DpTimelineContainer(launcher, null);
        // eleven pictures: the timeline shows the ten newest, p1 to p10
        timelineWithPicturesTaken(timeline, 10).remove("p0", true, null);
        assertEquals(10, timeline.getChildCount());
        assertEquals("p1", path(timeline, 0));
    }

    @Test
    public void anOlderStoredPictureLoadedIntoAFullTimelineLeavesTheTenNewestShown() {
        DpTimelineContainer timeline = new DpTimelineContainer(launcher, null);
        timelineWithPicturesTaken(timeline, 9).addSync(new DpTimelineInfo("2023-12-31", null, "older"));
        assertEquals(10, timeline.getChildCount());
        assertEquals("p0", path(timeline, 0));
        assertEquals("p9", path(timeline, 9));
    }

    private static void lastKnownLatitude(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void eachPictureIsTaggedWithTheLocationOfItsOwnCapture() throws Exception {
        lastKnownLatitude(10);
        NewsPageInLauncherTest.swipeRight(launcher);
        CameraPreviewFrame album = moodAlbum();
        DpTimelineContainer timeline = album.findViewById(R.id.time_line_container);
        album.findViewById(R.id.open_button).performClick();
        waitFor(() -> album.findViewById(R.id.shutter_button).getVisibility() == View.VISIBLE);
        album.findViewById(R.id.shutter_button).performClick();
        waitFor(() -> timeline.getChildCount() == 1);

        lastKnownLatitude(30);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        album.findViewById(R.id.shutter_button).performClick();
        waitFor(() -> timeline.getChildCount() == 2);
        List<ShadowContentResolver.UpdateStatement> records =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getUpdateStatements();
        assertEquals(30.0, records.get(records.size() - 1).getContentValues().getAsDouble("latitude"), 0);
    }
}
