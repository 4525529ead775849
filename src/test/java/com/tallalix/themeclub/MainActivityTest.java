package com.tallalix.themeclub;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.home.BubbleTextView;
import com.tallalix.home.InstallShortcutReceiver;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherTest;
import com.tallalix.home.settings.Setting;
import com.tallalix.shared_prefs.LauncherSharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The theme club opens from the launcher's theme-club shortcut and lists the local themes and
 * wallpapers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() runs create, start and resume, so the first page is shown when this returns.
     */
    static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Taps the bottom bar's tab. */
    static void tab(MainActivity club, int index) {
        ((LinearLayout) club.findViewById(R.id.tab_bottom_bar)).getChildAt(index).performClick();
        // Idling lets the page switch posted by the click take effect before the caller looks for
        // the grid.
        ShadowLooper.idleMainLooper();
    }

    /** The grid of the page on show. */
    static GridView shownGrid(Activity activity, int gridId) {
        // Only one page of the container is visible. The grid is that page itself or lies inside
        // it; null when no child is visible.
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.fragment_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View page = container.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE) {
                return (GridView) (page.getId() == gridId ? page : page.findViewById(gridId));
            }
        }
        return null;
    }

    /**
     * Touches the centre of the view in drag-layer coordinates. A 100×120 view at (40, 300) is
     * touched at (90, 360). The event is recycled after dispatch.
     */
    private static void touch(Launcher launcher, View view, int action) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2, 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherShortcutOpensTheClubWithLocalThemesAndWallpapers() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home.setComponent(new ComponentName(
                RuntimeEnvironment.getApplication(), Launcher.class))).setup().get();
        ShadowLooper.idleMainLooper();
        // The first frame settles the scroll on the desktop's first page (right of the news page).
        launcher.getWorkspace().computeScroll();
        // The install broadcast adds a desktop icon labelled "Theme club"; the assertions below
        // check that tapping it starts MainActivity.
        Intent data = new Intent(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Theme club")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent("com.tallalix.freemelite.shortcut").putExtra("shortcutId", 100));
        launcher.sendBroadcast(data);
        ShadowLooper.idleMainLooper();
        BubbleTextView icon = LauncherTest.findIcon(launcher, "Theme club");
        assertNotNull(icon);
        // Down and then up go through the drag layer, as a finger would, rather than through
        // performClick.
        touch(launcher, icon, MotionEvent.ACTION_DOWN);
        touch(launcher, icon, MotionEvent.ACTION_UP);

        // Robolectric only records started activities, so the club is built from that intent
        // explicitly.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity club = Robolectric.buildActivity(MainActivity.class, started).setup().get();

        // Local themes: the launcher's own theme, marked as in use.
        GridView themes = shownGrid(club, R.id.grid_view);
        // Exactly one local theme, the launcher's own, whose label is the app's label.
        assertEquals(1, themes.getAdapter().getCount());
        View item = themes.getAdapter().getView(0, null, themes);
        assertEquals(club.getApplicationInfo().loadLabel(club.getPackageManager()).toString(),
                ((TextView) item.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.status).getVisibility());

        // Local wallpapers: the two that the app ships; a tap sets one as the wallpaper.
        tab(club, 2);
        GridView wallpapers = shownGrid(club, R.id.grid_view);
        assertEquals(2, wallpapers.getAdapter().getCount());
        // Position 1 is the second of the two shipped wallpapers.
        wallpapers.performItemClick(null, 1, 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(club)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(club.getString(R.string.themeclub_apply_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeActionOpensTheClubAndTheThemeInUseIsNotAppliedAgain() {
        // The THEME_MANAGER action must resolve to MainActivity through the manifest.
        Intent intent = new Intent("android.intent.action.THEME_MANAGER");
        assertEquals(MainActivity.class.getName(), intent.resolveActivity(
                RuntimeEnvironment.getApplication().getPackageManager()).getClassName());
        // The default theme is marked as in use before the club opens; commit() stores it
        // synchronously.
        LauncherSharedPrefs.getLauncherPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString(Setting.THEME_PACKAGE_KEY, Setting.DEFAULT_THEME_PACKAGE).commit();
        MainActivity club = open();
        // Position 0 is the theme in use, so the tap only shows the "in use" toast.
        shownGrid(club, R.id.grid_view).performItemClick(null, 0, 0);
        assertEquals(club.getString(R.string.themeclub_theme_is_using), ShadowToast.getTextOfLatestToast());
    }
}
