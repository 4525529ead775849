package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The mood album's private page: a workspace page left of the desktop with its expand bar and its
 * own dock bar (camera and gallery).
 */
@RunWith(RobolectricTestRunner.class)
public class PrivatePageTest {

    /** A finger swiping the pages to the one on the left, and the scroll settling. */
    static void swipeRight(Launcher launcher) {
        int y = launcher.getDragLayer().getHeight() / 3;
        int width = launcher.getDragLayer().getWidth();
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_DOWN, 40, y);
        for (int x = 60; x < width - 20; x += 40) {
            LauncherTest.touchAt(launcher, MotionEvent.ACTION_MOVE, x, y);
        }
        LauncherTest.touchAt(launcher, MotionEvent.ACTION_UP, width - 20, y);
        for (int i = 0; i < 60; i++) {
            launcher.getWorkspace().computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void privatePageShowsLeftOfTheDesktopAndItsDockBarStartsTheCamera() {
        Launcher launcher = LauncherTest.startHome();
        Workspace workspace = launcher.getWorkspace();
        int privatePage = workspace.getCurrentPage() - 1;
        assertTrue(workspace.isPrivatePage(privatePage));
        CellLayout page = (CellLayout) workspace.getChildAt(privatePage);
        assertTrue(page.isPrivatePage());
        PrivatePageDockBar dock = (PrivatePageDockBar) page.findViewById(com.tallalix.freemelite.R.id.PrivatePageDockBar);
        assertEquals(2, dock.getChildCount()); // camera and gallery
        assertEquals(ExpandBar.EXPANDBAR_NUM,
                ((ExpandBar) page.findViewById(com.tallalix.freemelite.R.id.ExpandBar)).getChildCount());

        swipeRight(launcher);
        assertEquals(privatePage, workspace.getCurrentPage());
        BubbleTextView camera = (BubbleTextView) dock.getChildAt(0);
        LauncherTest.touch(launcher, camera, MotionEvent.ACTION_DOWN);
        LauncherTest.touch(launcher, camera, MotionEvent.ACTION_UP);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started.getAction());
    }

    @Test
    public void nothingIsDroppedOnAPrivatePage() {
        LauncherTest.installApp("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = LauncherTest.startHome();
        Workspace workspace = launcher.getWorkspace();
        swipeRight(launcher);
        assertTrue(workspace.isPrivatePage(workspace.getCurrentPage()));
        assertEquals(null, workspace.getCurrentDropLayout());
        DropTarget.DragObject d = new DropTarget.DragObject();
        d.dragInfo = LauncherTest.findIcon(launcher, "Notes").getTag();
        assertFalse(workspace.acceptDrop(d));
    }

    @Test
    public void aPrivatePageInfoFromAParcelLoadsItsIcon() {
        Context app = RuntimeEnvironment.getApplication();
        Parcel parcel = Parcel.obtain();
        for (int i = 0; i < 5; i++) {
            parcel.writeInt(-1);
        }
        app.getApplicationInfo().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PrivatePageInfo info = PrivatePageInfo.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertTrue(info.loadIcon() != null);
    }
}
