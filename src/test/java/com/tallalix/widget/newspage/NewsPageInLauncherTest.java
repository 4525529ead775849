package com.tallalix.widget.newspage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tallalix.home.Launcher;
import com.tallalix.home.Workspace;
import com.tallalix.widget.newspage.view.NewsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.StubServer;

/**
 * The news page on the Launcher: the first page of the workspace, left of the desktop; it loads
 * its cards when it is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsPageInLauncherTest {
    private StubServer server;
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        NewsServer.wifi();
        // Touch mode is set before the Launcher starts, so the drag layer handles events as a
        // finger's.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        home.setComponent(home.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        controller = Robolectric.buildActivity(Launcher.class, home).setup();
        launcher = controller.get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NewsPage newsPage() {
        // The news page is the first child of workspace page 0.
        return (NewsPage) ((ViewGroup) launcher.getWorkspace().getChildAt(0)).getChildAt(0);
    }

    /** A finger swiping the desktop to the page on its left, and the scroll settling. */
    public static void swipeRight(Launcher launcher) {
        ViewGroup dragLayer = launcher.getDragLayer();
        int y = dragLayer.getHeight() / 3;
        long t = SystemClock.uptimeMillis();
        // Goes down 40 px from the left edge, moves right in 40 px steps every 10 ms, and lifts 20
        // px from the right edge: a nearly full-width swipe towards the page on the left.
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        for (int x = 60; x < dragLayer.getWidth() - 20; x += 40) {
            t += 10;
            dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        t += 10;
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dragLayer.getWidth() - 20, y, 0));
        // 60 rounds of computeScroll and 20 ms looper time, 1.2 s in all, let the page scroll
        // settle.
        for (int i = 0; i < 60; i++) {
            launcher.getWorkspace().computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void swipingToTheNewsPageShowsItsCardsFromTheServer() throws Exception {
        Workspace workspace = launcher.getWorkspace();
        // the news page, then the mood album's private page, then the desktop
        assertTrue(workspace.isPrivatePage(0));
        assertTrue(workspace.isPrivatePage(1));
        assertFalse(workspace.isPrivatePage(2));
        // It starts on page 2, the desktop, so two swipes reach the news page.
        assertEquals(2, workspace.getCurrentPage());

        swipeRight(launcher);
        swipeRight(launcher);
        assertEquals(0, workspace.getCurrentPage());
        NewsPage page = newsPage();
        // One card text of each kind served by the news server must appear.
        NewsServer.waitFor(() -> NewsPageTest.texts(page).containsAll(java.util.Arrays.asList(
                "Word1", "Site1", "App1", "Video1", "Novel1", "Headline1", "Article1")));
    }

    @Test
    public void theNewsPageLoadsNothingWhileTheDesktopIsShown() throws Exception {
        // A pause and resume while the desktop stays the current page.
        controller.pause().resume();
        launcher.getWorkspace().sendCommandToCurrScreen(9, launcher);
        NewsServer.waitFor(() -> true);
        // No request under /newspage/ is made while the news page stays hidden.
        assertTrue(server.requests.stream().noneMatch(r -> r.path.startsWith("/newspage/")));
    }
}
