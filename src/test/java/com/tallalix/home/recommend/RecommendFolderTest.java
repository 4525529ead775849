package com.tallalix.home.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import com.tallalix.freemelite.R;
import com.tallalix.home.BubbleTextView;
import com.tallalix.home.CellLayout;
import com.tallalix.home.Launcher;
import com.tallalix.home.LauncherSettings;
import com.tallalix.home.PreviewItem;
import com.tallalix.home.ProgressDrawable;
import com.tallalix.home.ShortcutInfo;
import com.tallalix.home.Utilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

/**
 * The recommend folder on the HOME screen, added from edit mode's recommend list: the recommended
 * apps from the recommend server (the stand-in), each with its icon, and the market's "more".
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFolderTest {
    private static final String APPS = "[{\"title\":\"Maps\",\"packageName\":\"com.example.maps\","
            + "\"url\":\"http://apps.example/maps.apk\",\"icon\":\"/recommend/icons/maps.png\"},"
            + "{\"title\":\"Notes\",\"packageName\":\"com.example.notes\","
            + "\"url\":\"http://apps.example/notes.apk\",\"icon\":\"/recommend/icons/notes.png\"}]";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        System.clearProperty(StubServer.PROPERTY);
    }

    private void answerApps() {
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.answer("/recommend/apps", APPS)
                .answer("/recommend/icons/maps.png", png.toByteArray())
                .answer("/recommend/icons/notes.png", png.toByteArray());
    }

    private static Launcher startHome() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ComponentName cn = home.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home.setComponent(cn)).setup().get();
        ShadowLooper.idleMainLooper();
        // The first frame settles the scroll on the desktop's first page (right of the news page).
        launcher.getWorkspace().computeScroll();
        return launcher;
    }

    /**
     * Edit mode (a long press on the desktop), the recommend list (the OLab tab), a click on the
     * recommend folder's item: the folder goes onto the page. Waits until its query has bound
     * the items.
     */
    private static CellLayout openFolder(Launcher launcher) throws InterruptedException {
        clickFolderItem(launcher);
        CellLayout content = (CellLayout) launcher.getWorkspace().getCurrentDropLayout()
                .findViewById(R.id.recommend_content);
        return waitForItems(content);
    }

    private static void clickFolderItem(Launcher launcher) {
        clickRecommendItem(launcher, launcher.getString(R.string.recommend_online_folder));
    }

    private static void clickRecommendItem(Launcher launcher, String title) {
        launcher.onLongClick(launcher.getWorkspace().getCurrentDropLayout());
        ShadowLooper.idleMainLooper();
        launcher.handleOnClick(Launcher.Tog_title.OLAB);
        BaseAdapter recommends = launcher.getToggleBar().getAdapter();
        for (int i = 0; i < recommends.getCount(); i++) {
            if (title.equals(((PreviewItem) recommends.getItem(i)).mTitle)) {
                recommends.getView(i, null, null).findViewById(R.id.preview_image).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no recommend item " + title);
    }

    private static BubbleTextView findIcon(Launcher launcher, String title) {
        CellLayout page = launcher.getWorkspace().getCurrentDropLayout();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            if (child instanceof BubbleTextView && title.equals(((BubbleTextView) child).getText().toString())) {
                return (BubbleTextView) child;
            }
        }
        return null;
    }

    private static CellLayout waitForItems(CellLayout content) throws InterruptedException {
        for (int i = 0; i < 200 && content.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return content;
    }

    private static List<String> titles(CellLayout content) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < content.getChildCount(); i++) {
            titles.add(((RecommendView) content.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The stored rows of the recommend table, once the worker has written count of them. */
    private static int storedRows(int count) throws InterruptedException {
        int rows = -1;
        for (int i = 0; i < 100 && rows != count; i++) {
            Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                    LauncherSettings.RecommendItems.CONTENT_URI, null, null, null, null);
            rows = c.getCount();
            c.close();
            if (rows != count) {
                Thread.sleep(20);
            }
        }
        return rows;
    }

    private static void tap(RecommendView view) {
        touch(view, MotionEvent.ACTION_UP);
    }

    /** A touch on the view's icon that ends with the given action. */
    private static void touch(RecommendView view, int endAction) {
        Rect icon = view.getCompoundDrawables()[1].getBounds();
        float x = view.getPaddingLeft() + icon.centerX();
        float y = icon.centerY();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, endAction, x, y, 0));
    }

    @Test
    public void showsTheServersAppsWithTheirIconsAndMore() throws Exception {
        answerApps();
        Launcher launcher = startHome();
        CellLayout content = openFolder(launcher);

        assertEquals(List.of("Maps", "Notes", launcher.getString(R.string.recommend_more)), titles(content));
        RecommendView maps = (RecommendView) content.getChildAt(0);
        ProgressDrawable icon = (ProgressDrawable) maps.getCompoundDrawables()[1];
        // The server's icon, at the size of the launcher's icons
        assertEquals(0xFF3366CC, icon.getBitmap().getPixel(Utilities.getIconSize(launcher) / 2, Utilities.getIconSize(launcher) / 2));
        assertEquals(Utilities.getIconSize(launcher), icon.getBitmap().getWidth());
        assertEquals("/recommend/apps", server.requests.get(0).path);
        // The bound apps are stored with the cells they are shown at.
        assertEquals(2, storedRows(2));
        // Laid out on its page, the items lie inside the folder.
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        View folder = (View) content.getParent();
        assertTrue(content.getTop() > 0 && content.getBottom() <= folder.getHeight());
    }

    @Test
    public void tapsOfferTheDownloadOrOpenTheMarket() throws Exception {
        answerApps();
        Launcher launcher = startHome();
        CellLayout content = openFolder(launcher);
        ShadowLooper.idleMainLooper();

        tap((RecommendView) content.getChildAt(1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("Notes", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://apps.example/notes.apk", download.getDataString());

        tap((RecommendView) content.getChildAt(2));
        Intent market = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.obtezo.market", "com.obtezo.market.Splash"), market.getComponent());

        // Offline, a tap only says so.
        shadowOf(launcher.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap((RecommendView) content.getChildAt(0));
        assertEquals(launcher.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aTouchThatTheScrollCancelsOffersNoDownload() throws Exception {
        answerApps();
        Launcher launcher = startHome();
        CellLayout content = openFolder(launcher);
        ShadowLooper.idleMainLooper();

        // The page scrolls under the finger, so the parent cancels the touch.
        touch((RecommendView) content.getChildAt(1), MotionEvent.ACTION_CANCEL);
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void unreachableServerLeavesOnlyMore() throws Exception {
        Launcher launcher = startHome();
        CellLayout content = openFolder(launcher);

        assertEquals(List.of(launcher.getString(R.string.recommend_more)), titles(content));
        assertEquals(0, storedRows(0));
    }

    @Test
    public void aRecommendedAppIsStoredOnTheDesktopAndOffersItsDownloadOrOpens() throws Exception {
        Launcher launcher = startHome();
        String market = launcher.getString(R.string.recommend_obtezo_market);
        clickRecommendItem(launcher, market);
        BubbleTextView icon = findIcon(launcher, market);
        ShortcutInfo info = (ShortcutInfo) icon.getTag();
        assertEquals(2001, info.itemType);
        assertTrue(info.id > 0);

        // At the next start the icon is a recommended one still. Not installed: the download is
        // offered; installed: it opens the app.
        Launcher next = startHome();
        BubbleTextView stored = findIcon(next, market);
        assertEquals(2001, ((ShortcutInfo) stored.getTag()).itemType);
        tapOnDesktop(next, stored);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(market, shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.obtezo.market";
        shadowOf(next.getPackageManager()).installPackage(pkg);
        tapOnDesktop(next, stored);
        assertEquals(new ComponentName("com.obtezo.market", "com.obtezo.market.Splash"),
                shadowOf(next).getNextStartedActivity().getComponent());
    }

    private static void tapOnDesktop(Launcher launcher, View view) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(view, loc);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    loc[0] + view.getWidth() / 2, loc[1] + view.getHeight() / 2, 0));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theFolderIsAddedOnce() throws Exception {
        Launcher launcher = startHome();
        int pages = launcher.getWorkspace().getScreenCount();
        openFolder(launcher);
        assertEquals(pages + 1, launcher.getWorkspace().getScreenCount());

        // Chosen again, it only says that it is there already.
        clickFolderItem(launcher);
        assertEquals(pages + 1, launcher.getWorkspace().getScreenCount());
        assertEquals(launcher.getString(R.string.recommend_widget_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedAppsKeepTheirRowsOnTheNextQuery() throws Exception {
        answerApps();
        Launcher launcher = startHome();
        openFolder(launcher);
        assertEquals(2, storedRows(2));

        CellLayout content = openFolder(startHome());
        assertEquals(3, content.getChildCount());
        Thread.sleep(200);
        assertEquals(2, storedRows(2));
    }
}
