package com.tallalix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.tallalix.freemelite.R;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The T9 app search overlay: it finds installed apps by the digits of their name or pinyin and
 * starts the chosen one; hidden apps are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchAppViewTest {

    public static void installApp(String packageName, String className, String label) {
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

    public static Launcher startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        home.setComponent(home.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        ShadowLooper.idleMainLooper();
        launcher.getWorkspace().computeScroll(); // the first frame settles the scroll on the desktop
        return launcher;
    }

    private static SearchAppView openSearch(Launcher launcher) throws InterruptedException {
        launcher.showSearchAppView();
        return waitForApps(launcher);
    }

    private static SearchAppView waitForApps(Launcher launcher) throws InterruptedException {
        SearchAppView view = (SearchAppView) launcher.findViewById(R.id.search_app_view);
        // the app list loads on an AsyncTask
        for (int i = 0; i < 200 && view.mDataManager.getmBaseInfo().isEmpty(); i++) {
            Thread.sleep(10); // a real wait: the load runs on its own thread
            ShadowLooper.idleMainLooper();
        }
        return view;
    }

    /**
     * The built-in search shortcut on the desktop, as the shortcut picker stores it, tapped: it
     * opens the T9 search.
     */
    private static SearchAppView tapSearchShortcut(Launcher launcher) throws InterruptedException {
        ContentValues values = new ContentValues();
        values.put(LauncherSettings.Favorites.TITLE, "Search");
        values.put(LauncherSettings.Favorites.INTENT,
                new Intent("com.tallalix.freemelite.shortcut").putExtra("shortcutId", 1).toUri(0));
        values.put(LauncherSettings.Favorites.ITEM_TYPE, LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
        values.put(LauncherSettings.Favorites.CONTAINER, LauncherSettings.Favorites.CONTAINER_DESKTOP);
        values.put(LauncherSettings.Favorites.SCREEN, 0);
        values.put(LauncherSettings.Favorites.CELLX, 3);
        values.put(LauncherSettings.Favorites.CELLY, 3);
        launcher.getContentResolver().insert(LauncherSettings.Favorites.CONTENT_URI, values);
        launcher.getModel().startLoader();
        ShadowLooper.idleMainLooper();
        View icon = launcher.getWorkspace().getScreen(0).getChildAt(3, 3);
        long t = SystemClock.uptimeMillis();
        float x = icon.getWidth() / 2f;
        float y = icon.getHeight() / 2f;
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return waitForApps(launcher);
    }

    private static void type(SearchAppView view, int... keys) {
        for (int key : keys) {
            view.findViewById(key).performClick();
        }
    }

    private static List<String> results(SearchAppView view) {
        List<String> titles = new ArrayList<String>();
        for (SearchAppItemInfo info : view.mDataManager.getmSearchInfo()) {
            titles.add(info.getTitle());
        }
        return titles;
    }

    @Test
    public void findsAppByPinyinDigitsAndStartsIt() throws Exception {
        installApp("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", "微信");
        installApp("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = startHome();
        SearchAppView view = tapSearchShortcut(launcher);

        type(view, R.id.nine, R.id.nine); // w x: the initials of wei xin
        assertEquals(List.of("微信"), results(view));

        GridView grid = (GridView) view.findViewById(R.id.search_result);
        View cell = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(cell, 0, 0);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
        assertNull(launcher.findViewById(R.id.search_app_view));
    }

    @Test
    public void deleteKeysAndExit() throws Exception {
        installApp("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = startHome();
        SearchAppView view = openSearch(launcher);

        type(view, R.id.six, R.id.six, R.id.eight); // "not"
        assertEquals(List.of("Notes"), results(view));
        type(view, R.id.two); // "notc": no app
        assertTrue(results(view).isEmpty());
        type(view, R.id.del);
        assertEquals(List.of("Notes"), results(view));
        view.findViewById(R.id.del).performLongClick();
        assertTrue(results(view).isEmpty());
        assertEquals(View.VISIBLE, view.findViewById(R.id.search_hint).getVisibility());

        type(view, R.id.exit);
        assertNull(launcher.findViewById(R.id.search_app_view));
    }

    @Test
    public void hiddenAppIsNotFound() throws Exception {
        installApp("com.example.notes", "com.example.notes.Main", "Notes");
        Launcher launcher = startHome();
        ContentValues values = new ContentValues();
        values.put("isHidden", 1);
        launcher.getContentResolver().update(LauncherSettings.Favorites.CONTENT_URI, values,
                LauncherSettings.Favorites.INTENT + " like ?", new String[]{"%com.example.notes/%"});
        launcher.getModel().startLoader();

        SearchAppView view = openSearch(launcher);
        type(view, R.id.six, R.id.six, R.id.eight);
        assertFalse(results(view).contains("Notes"));
    }
}
