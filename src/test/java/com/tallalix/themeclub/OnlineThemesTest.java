package com.tallalix.themeclub;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallalix.themeclub.banner.AutoScrollLoopBanner;
import com.tallalix.themeclub.theme.onlinetheme.OnlineThemesDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.StubServer;

import static com.tallalix.themeclub.ThemeClubTestSupport.SERVICE;
import static com.tallalix.themeclub.ThemeClubTestSupport.decode;
import static com.tallalix.themeclub.ThemeClubTestSupport.encode;
import static com.tallalix.themeclub.ThemeClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The online themes tab lists the themes that the theme server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {
    private static final String THEMES = "{\"themeList\":[{\"id\":1,\"name\":\"Ocean\",\"packageName\":\"com.example.theme.ocean\"},"
            + "{\"id\":2,\"name\":\"Forest\",\"packageName\":\"com.example.theme.forest\"}]}";

    private static GridView onlineThemes(MainActivity club) throws Exception {
        MainActivityTest.tab(club, 1);
        final GridView grid = MainActivityTest.shownGrid(club, R.id.theme_grid);
        waitFor(() -> grid.getAdapter() != null || club.findViewById(R.id.refresh_linearLayout_id).isShown());
        return grid;
    }

    @Test
    public void onlineThemesTabListsTheServersThemes() throws Exception {
        StubServer server = ThemeClubTestSupport.server().answer(SERVICE, encode(THEMES));
        MainActivity club = MainActivityTest.open();
        GridView grid = onlineThemes(club);

        assertEquals(2, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Forest", ((TextView) item.findViewById(R.id.text)).getText().toString());
        assertEquals(View.INVISIBLE, item.findViewById(R.id.status).getVisibility());
        // The list request: the first page of nine themes, DES as the protocol sends it.
        boolean asked = false;
        for (StubServer.Request request : server.requests) {
            JSONObject body = new JSONObject(new JSONObject(decode(request.body)).getString("body"));
            if (body.has("type")) {
                asked = true;
                assertEquals("0", body.getString("from"));
                assertEquals("9", body.getString("to"));
            }
        }
        assertTrue(asked);

        // A tap opens the theme's detail screen, which offers to download it.
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(club).getNextStartedActivity();
        assertEquals(OnlineThemesDetailActivity.class.getName(), detail.getComponent().getClassName());
        OnlineThemesDetailActivity screen = Robolectric.buildActivity(OnlineThemesDetailActivity.class, detail).setup().get();
        assertEquals("Ocean", ((TextView) screen.findViewById(R.id.online_name)).getText().toString());
        assertEquals(screen.getString(R.string.themeclub_download),
                ((Button) screen.findViewById(R.id.online_downloadButton)).getText().toString());
    }

    private static ScrollView scrolledToTheBottom(MainActivity club) {
        ScrollView scroll = (ScrollView) club.findViewById(R.id.scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        return scroll;
    }

    @Test
    public void touchUpAtTheBottomAsksForTheNextPage() throws Exception {
        StubServer server = ThemeClubTestSupport.server().answer(SERVICE, encode(THEMES));
        MainActivity club = MainActivityTest.open();
        GridView grid = onlineThemes(club);
        ScrollView scroll = scrolledToTheBottom(club);
        server.requests.clear();
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        scroll.dispatchTouchEvent(up);
        up.recycle();
        waitFor(() -> grid.getAdapter().getCount() == 4);
        JSONObject body = new JSONObject(new JSONObject(decode(server.requests.get(0).body)).getString("body"));
        assertEquals("9", body.getString("from"));
        assertEquals("18", body.getString("to"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainAtTheBottom() throws Exception {
        StubServer server = ThemeClubTestSupport.server().answer(SERVICE, encode(THEMES));
        MainActivity club = MainActivityTest.open();
        GridView grid = onlineThemes(club);
        ScrollView scroll = scrolledToTheBottom(club);
        server.answer(SERVICE, "not the protocol");
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0);
        scroll.dispatchTouchEvent(up);
        waitFor(() -> club.findViewById(R.id.grid_foot).getVisibility() == View.GONE);

        server.answer(SERVICE, encode(THEMES));
        server.requests.clear();
        scroll.dispatchTouchEvent(up);
        up.recycle();
        waitFor(() -> grid.getAdapter().getCount() == 4);
        JSONObject body = new JSONObject(new JSONObject(decode(server.requests.get(0).body)).getString("body"));
        assertEquals("9", body.getString("from"));
    }

    /** After a recreation (a turn of the screen) one page shows, and the online tab still lists the themes. */
    @Test
    public void recreatedClubShowsOnePageAndTheOnlineThemes() throws Exception {
        ThemeClubTestSupport.server().answer(SERVICE, encode(THEMES));
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        onlineThemes(controller.get());
        MainActivityTest.tab(controller.get(), 0);

        MainActivity club = controller.recreate().get();
        android.view.ViewGroup pages = (android.view.ViewGroup) club.findViewById(R.id.fragment_container);
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        GridView grid = onlineThemes(club);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void anAnswerTheProtocolCantReadShowsRetryAndRetryLoads() throws Exception {
        StubServer server = ThemeClubTestSupport.server().answer(SERVICE, "not the protocol");
        MainActivity club = MainActivityTest.open();
        GridView grid = onlineThemes(club);
        assertTrue(club.findViewById(R.id.refresh_linearLayout_id).isShown());
        assertEquals(View.GONE, grid.getVisibility());

        server.answer(SERVICE, encode(THEMES));
        club.findViewById(R.id.refresh).performClick();
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, club.findViewById(R.id.refresh_linearLayout_id).getVisibility());
    }

    @Test
    public void withoutNetworkTheFirstPageComesFromTheCache() throws Exception {
        StubServer server = ThemeClubTestSupport.server().answer(SERVICE, encode(THEMES));
        onlineThemes(MainActivityTest.open());

        ConnectivityManager cm = (ConnectivityManager) MainActivityTest.open().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        server.requests.clear();
        GridView grid = onlineThemes(MainActivityTest.open());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(0, server.requests.size());
    }

    /** Auto scroll started before the banner's data is ready scrolls once the data is ready. */
    @Test
    public void aBannerStartedBeforeItsDataIsReadyScrollsWhenItIs() {
        MainActivity club = MainActivityTest.open();
        AutoScrollLoopBanner banner = new AutoScrollLoopBanner(club, null);
        banner.addView(new View(club));
        banner.addView(new View(club));
        club.setContentView(banner);
        banner.startAutoScroll();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        banner.setDataReady(true);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getChildAt(1).getVisibility());
    }
}
