package com.tallalix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The HOME screen: started by the HOME intent, it shows the installed apps on its pages and in the
 * dock bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Installs a launchable app with one activity. */
    static void installApp(String packageName, String className, String label) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName cn = new ComponentName(packageName, className);
        ActivityInfo activity = shadowOf(context.getPackageManager()).addActivityIfNotPresent(cn);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    static Launcher startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ComponentName cn = home.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        assertEquals(Launcher.class.getName(), cn.getClassName());
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, home.setComponent(cn));
        Launcher launcher = controller.setup().get();
        ShadowLooper.idleMainLooper();
        // The first frame settles the scroll on the desktop's first page (right of the news page).
        launcher.getWorkspace().computeScroll();
        return launcher;
    }

    /** The titles of the icons on the desktop pages. */
    static List<String> desktopTitles(Launcher launcher) {
        List<String> titles = new ArrayList<String>();
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) workspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                if (child instanceof BubbleTextView) {
                    titles.add(((BubbleTextView) child).getText().toString());
                }
            }
        }
        return titles;
    }

    @Before
    public void installApps() {
        installApp("com.example.notes", "com.example.notes.Main", "Notes");
        installApp("com.example.maps", "com.example.maps.Main", "Maps");
        installApp("com.android.browser", "com.android.browser.BrowserActivity", "Browser");
    }

    @Test
    public void homeShowsInstalledAppsInPagesAndDockBar() {
        Launcher launcher = startHome();

        List<String> titles = desktopTitles(launcher);
        assertTrue(titles.toString(), titles.contains("Notes"));
        assertTrue(titles.toString(), titles.contains("Maps"));
        // The browser is a dock bar item of the default layout.
        DockBar dock = launcher.getDockBar();
        assertEquals(1, dock.getChildCount());
        assertEquals("Browser", ((BubbleTextView) dock.getChildAt(0)).getText().toString());
        // Each icon has its picture.
        BubbleTextView notes = findIcon(launcher, "Notes");
        assertNotNull(notes.getCompoundDrawables()[1]);
        assertEquals(launcher.getWorkspace().getScreenCount(), launcher.getModel().getWorkspaceScreenSize());
        assertTrue(launcher.getPagePointView().getVisibility() == View.VISIBLE);
    }

    @Test
    public void tapOnIconStartsItsApp() {
        Launcher launcher = startHome();
        BubbleTextView notes = findIcon(launcher, "Notes");
        touch(launcher, notes, MotionEvent.ACTION_DOWN);
        touch(launcher, notes, MotionEvent.ACTION_UP);

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Main"), started.getComponent());
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void desktopLayoutPersistsAcrossRestart() {
        ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = first.get();
        WorkspaceTest.dragToCell(launcher, findIcon(launcher, "Notes"), 3, 3);
        first.pause().stop().destroy();

        Launcher again = startHome();
        BubbleTextView notes = findIcon(again, "Notes");
        BaseCellLayout.LayoutParams lp = (BaseCellLayout.LayoutParams) notes.getLayoutParams();
        assertEquals(3, lp.cellX);
        assertEquals(3, lp.cellY);
        assertEquals("Browser", ((BubbleTextView) again.getDockBar().getChildAt(0)).getText().toString());
        assertEquals(desktopTitles(launcher).size(), desktopTitles(again).size());
    }

    @Test
    public void uninstalledAppLeavesTheDesktop() {
        Launcher launcher = startHome();
        assertNotNull(findIcon(launcher, "Maps"));
        shadowOf(launcher.getPackageManager()).removeActivity(new ComponentName("com.example.maps", "com.example.maps.Main"));
        launcher.getModel().onReceive(launcher, new Intent(Intent.ACTION_PACKAGE_REMOVED));
        ShadowLooper.idleMainLooper();
        assertEquals(null, findIcon(launcher, "Maps"));
        android.database.Cursor c = launcher.getContentResolver().query(LauncherSettings.Favorites.CONTENT_URI, null,
                "title=?", new String[] {"Maps"}, null);
        assertEquals(0, c.getCount());
        c.close();
    }

    @Test
    public void tapOnPagePointsKeepsThePage() {
        Launcher launcher = startHome();
        int page = launcher.getWorkspace().getCurrentPage();
        touch(launcher, launcher.getPagePointView(), MotionEvent.ACTION_DOWN);
        touch(launcher, launcher.getPagePointView(), MotionEvent.ACTION_UP);
        assertEquals(page, launcher.getWorkspace().getCurrentPage());
    }

    /** A touch event at the centre of the view, sent as the window sends it. */
    static void touch(Launcher launcher, View view, int action) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        touchAt(launcher, action, loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2);
    }

    static void touchAt(Launcher launcher, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
        ShadowLooper.idleMainLooper();
    }

    public static BubbleTextView findIcon(Launcher launcher, String title) {
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) workspace.getChildAt(i);
            for (int j = 0; j < page.getChildCount(); j++) {
                View child = page.getChildAt(j);
                if (child instanceof BubbleTextView && title.equals(((BubbleTextView) child).getText().toString())) {
                    return (BubbleTextView) child;
                }
            }
        }
        return null;
    }
}
