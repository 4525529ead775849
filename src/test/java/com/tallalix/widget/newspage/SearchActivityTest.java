package com.tallalix.widget.newspage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tallalix.widget.newspage.browser.WebViewActivity;
import com.tallalix.widget.newspage.view.AutoTextView;
import com.tallalix.widget.newspage.view.NewsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        NewsServer.wifi();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void searchFromThePageOpensTheResultInTheWebView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsPage page = (NewsPage) LayoutInflater.from(activity).inflate(R.layout.news_page, null);
        activity.setContentView(page);
        page.onCommand(9, null, activity);
        AutoTextView hint = page.findViewById(R.id.search_hint_text);
        NewsServer.waitFor(() -> "Word1".equals(hint.getViewText()));

        // the search box carries the hot word it shows to the search screen
        shadowOf(activity).getNextStartedActivity();
        page.findViewById(R.id.search_box_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("tallalix.intent.action.SearchActivity", intent.getAction());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        assertEquals("Word1", edit.getHint().toString());

        edit.setText("weather");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        NewsServer.waitFor(() -> true);
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // the search engine the server named (HeaderView)
        assertEquals("http://search.example/s?q=weather", web.getStringExtra(WebViewActivity.EXTRA_WEBSITE_URL));
        assertEquals("weather", search.getSharedPreferences("historysearch", Context.MODE_PRIVATE).getString("history", ""));

        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        WebView webView = browser.findViewById(R.id.webView1);
        assertEquals("http://search.example/s?q=weather", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void historyKeepsTheLastFiveSearchesNewestFirst() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        for (String word : new String[]{"a1", "a2", "a3", "a4", "a5", "a6", "a3"}) {
            edit.setText(word);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        assertEquals("a2;,;a3;,;a4;,;a5;,;a6",
                search.getSharedPreferences("historysearch", Context.MODE_PRIVATE).getString("history", ""));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = again.findViewById(R.id.history_search);
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("a6", history.getAdapter().getItem(0));
    }

    @Test
    public void enterPressedOnceSearchesOnce() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("weather");
        shadowOf(search).clearNextStartedActivities();
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertNotNull(shadowOf(search).getNextStartedActivity());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchWithAnEmptyBoxOpensNoBrowser() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(search).clearNextStartedActivities();
        ((EditText) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aDownloadThatNoAppOpensKeepsTheWebView() {
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView webView = browser.findViewById(R.id.webView1);
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:http://search.example/1", "", "", "application/pdf", 10);
        assertFalse(browser.isFinishing());
    }

    @Test
    public void namesMatchTheirPinyin() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).get();
        assertTrue(search.contains("微信", "wx"));
        assertTrue(search.contains("微信", "weixin"));
        assertTrue(search.contains("QQ网易新闻", "qqwyx"));
        assertFalse(search.contains("微信", "wz"));
    }

    @Test
    public void aWebsiteFoundInTheSitesDatabaseOpensInTheWebView() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("sina");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        ListView results = search.findViewById(R.id.lvTasks);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        Intent web = shadowOf(search).getNextStartedActivity();
        assertEquals("http://sina.cn", web.getStringExtra(WebViewActivity.EXTRA_WEBSITE_URL));
    }
}
