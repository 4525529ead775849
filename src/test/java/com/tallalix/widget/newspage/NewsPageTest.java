package com.tallalix.widget.newspage;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.widget.newspage.browser.WebViewActivity;
import com.tallalix.widget.newspage.view.CardContainerView;
import com.tallalix.widget.newspage.view.HeaderView;
import com.tallalix.widget.newspage.view.HotAppsView;
import com.tallalix.widget.newspage.view.HotSitesView;
import com.tallalix.widget.newspage.view.HotWordsView;
import com.tallalix.widget.newspage.view.VivaReadView;
import com.tallalix.widget.newspage.view.NewsPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
    private StubServer server;
    private Activity activity;
    private NewsPage page;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        NewsServer.wifi();
        // a finger is on the screen: no view takes focus (and scrolls the page to it)
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = (NewsPage) LayoutInflater.from(activity).inflate(R.layout.news_page, null);
        activity.setContentView(page);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static List<String> texts(View view) {
        List<String> list = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            list.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                list.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return list;
    }

    @Test
    public void showsTheCardsFromTheServer() throws Exception {
        // the launcher's "screen change end" on the news page's screen
        page.onCommand(9, null, activity);
        NewsServer.waitFor(() -> {
            List<String> t = texts(page);
            return t.contains("Word1") && t.contains("Site1") && t.contains("App1") && t.contains("Video1")
                    && t.contains("Novel1") && t.contains("Headline1") && t.contains("Article1")
                    && t.contains("Drama") && t.contains("Kind1");
        });
        GridView pics = page.findViewById(R.id.funny_pics_grid);
        NewsServer.waitFor(() -> pics.isShown() && ((ImageView) pics.getChildAt(0).findViewById(R.id.funny_pic_image))
                .getDrawable() instanceof BitmapDrawable);
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/img/1.png")));
    }

    private void loadCards(String... shown) throws Exception {
        page.onCommand(9, null, activity);
        NewsServer.waitFor(() -> texts(page).containsAll(java.util.Arrays.asList(shown)));
    }

    private void loadCards() throws Exception {
        loadCards("Word1", "Site1", "App1", "Video1", "Novel1", "Headline1", "Article1");
    }

    /** A finger pulling the page down by the given distance and letting go. */
    private void pull(int distance) {
        View scroll = page.findViewById(R.id.news_container);
        long t = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 20; y <= 20 + distance; y += 20) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 20 + distance, 0));
    }

    @Test
    public void pullToRefreshReloadsTheCards() throws Exception {
        loadCards();
        int asked = (int) server.requests.stream().filter(r -> r.path.equals("/newspage/141208")).count();
        server.answer("/newspage/141209", NewsServer.hotWords("8", "Fresh1", "Fresh2", "Fresh3", "Fresh4", "Fresh5", "Fresh6"));
        pull(400);
        NewsServer.waitFor(() -> texts(page).contains("Fresh1"));
        assertEquals(asked + 1, server.requests.stream().filter(r -> r.path.equals("/newspage/141208")).count());
        TextView refreshText = page.findViewById(R.id.refresh_time_text);
        assertEquals(activity.getString(R.string.newspage_updated_just_now), refreshText.getText().toString());
    }

    @Test
    public void aShortPullDoesNotRefresh() throws Exception {
        loadCards();
        pull(60);
        NewsServer.waitFor(() -> true);
        assertEquals(1, server.requests.stream().filter(r -> r.path.equals("/newspage/141208")).count());
    }

    @Test
    public void changeShowsTheNextSetOfHotWords() throws Exception {
        loadCards();
        HotWordsView card = findCard(page, HotWordsView.class);
        card.findViewById(R.id.card_header_change_refresh_layout).performClick();
        NewsServer.waitFor(() -> texts(card).contains("Word7"));
        List<String> shown = texts(card.findViewById(R.id.hot_words_grid));
        assertTrue(shown.contains("Word8"));
        assertFalse(shown.contains("Word5"));
    }

    static <T extends View> T findCard(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findCard(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCardManagerSetsWhichCardsShowAndTheirOrder() throws Exception {
        server.answer("/newspage/141208", NewsServer.cardManager(NewsServer.card("user_manager", 0),
                NewsServer.card("news_hot_websites", 0), NewsServer.card("news_viva_read", 1),
                NewsServer.card("unknown_card", 1), NewsServer.card("news_hot_apps", 0),
                NewsServer.card("news_hot_words", 1)));
        loadCards("Word1", "Article1");
        NewsServer.waitFor(() -> findCard(page, HotSitesView.class) == null);
        CardContainerView cards = page.findViewById(R.id.card_container);
        List<Class<?>> order = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            order.add(cards.getChildAt(i).getClass());
        }
        assertEquals(HeaderView.class, order.get(0));
        assertTrue(order.indexOf(VivaReadView.class) < order.indexOf(HotWordsView.class));
        assertFalse(order.contains(HotSitesView.class));
        assertFalse(order.contains(HotAppsView.class));
        assertEquals(View.GONE, page.findViewById(R.id.setting_btn).getVisibility());
    }

    @Test
    public void aResumeAfterTheWebsitesCardIsTurnedOffKeepsTheCards() throws Exception {
        server.answer("/newspage/141208", NewsServer.cardManager(NewsServer.card("news_hot_websites", 0),
                NewsServer.card("news_hot_words", 1)));
        loadCards("Word1");
        NewsServer.waitFor(() -> findCard(page, HotSitesView.class) == null);
        HotWordsView words = findCard(page, HotWordsView.class);
        page.onCommand(12, null, activity); // the launcher's resume
        assertTrue(words == findCard(page, HotWordsView.class));
    }

    @Test
    public void refreshWithoutNetworkSaysSoAndAsksNothing() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        pull(400);
        NewsServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.newspage_no_network), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().noneMatch(r -> r.path.startsWith("/newspage/")));
    }

    @Test
    public void anEmptyReadingListShowsNoRows() throws Exception {
        server.answer("/newspage/200605", NewsServer.envelope(new JSONObject().put("viva_list", new JSONArray())
                .put("vivabanner_list", new JSONArray()).put("errorCode", "0")));
        loadCards("Word1");
        ListView rows = page.findViewById(R.id.viva_read_grid);
        NewsServer.waitFor(() -> rows.isShown());
        NewsServer.waitFor(() -> true);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void theReadingCardsMoreOpensItsPageOverTls() throws Exception {
        loadCards();
        findCard(page, VivaReadView.class).findViewById(R.id.card_footer).performClick();
        android.content.Intent web = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getStringExtra(WebViewActivity.EXTRA_WEBSITE_URL).startsWith("https://"));
    }

    @Test
    public void aPageAttachedAgainStillHearsTheClearedCache() throws Exception {
        loadCards();
        activity.setContentView(new View(activity));
        activity.setContentView(page);
        activity.sendBroadcast(new android.content.Intent("action_clear_cache_completed"));
        NewsServer.waitFor(() -> texts(page).contains("Baidu") && !texts(page).contains("Site1"));
    }

    @Test
    public void aNewPageShowsTheCachedCardsWhenTheServerIsAway() throws Exception {
        loadCards();
        server.stop();
        NewsPage again = (NewsPage) LayoutInflater.from(activity).inflate(R.layout.news_page, null);
        activity.setContentView(again);
        NewsServer.waitFor(() -> texts(again).contains("Site1") && texts(again).contains("Word1")
                && texts(again).contains("Headline1"));
    }
}
