package com.tallalix.widget.newspage;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tallalix.widget.newspage.view.HotWordsView;
import com.tallalix.widget.newspage.view.NewsPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsSettingActivityTest {
    private StubServer server;
    private Activity activity;
    private NewsPage page;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        NewsServer.wifi();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = (NewsPage) LayoutInflater.from(activity).inflate(R.layout.news_page, null);
        activity.setContentView(page);
        page.onCommand(9, null, activity);
        // Each test starts from a page that has loaded its cards.
        NewsServer.waitFor(() -> NewsPageTest.texts(page).containsAll(java.util.Arrays.asList("Word1", "Site1")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the news settings from the page's settings button, as the user does. */
    private NewsSettingActivity openSettings() {
        // Drops any earlier started activity, so the next one read is the one the click started.
        shadowOf(activity).getNextStartedActivity();
        page.findViewById(R.id.setting_btn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsSettingActivity.class, intent).setup().get();
    }

    /**
     * Finds a card row by its shown title and gives its switch. Every child of setting_layout is
     * taken to have a name view.
     */
    private static CompoundButton toggleOf(Activity settings, String title) {
        ViewGroup cards = settings.findViewById(R.id.setting_layout);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View row = cards.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.setting_card_item_name)).getText().toString())) {
                return row.findViewById(R.id.setting_card_item_toggle);
            }
        }
        throw new AssertionError("no card " + title);
    }

    @Test
    public void turningACardOffAndOnThePageFollows() {
        NewsSettingActivity settings = openSettings();
        CompoundButton hotWords = toggleOf(settings, activity.getString(R.string.newspage_hot_words_card_title));
        assertTrue(hotWords.isChecked());
        hotWords.setChecked(false);
        // The page picks up the new setting only on onResume.
        page.onResume();
        assertNull(NewsPageTest.findCard(page, HotWordsView.class));
        hotWords.setChecked(true);
        page.onResume();
        assertNotNull(NewsPageTest.findCard(page, HotWordsView.class));
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        // resultCode 0 is the server's reply that the feedback was received.
        server.answer("/newspage/feedback", NewsServer.envelope(new org.json.JSONObject().put("resultCode", 0)));
        NewsSettingActivity settings = openSettings();
        settings.findViewById(R.id.feedback).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ((TextView) feedback.findViewById(R.id.feedbak_content)).setText("Nice cards");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // The feedback screen closes itself once the server has answered.
        NewsServer.waitFor(feedback::isFinishing);
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/newspage/feedback")
                && r.bodyText().contains("Nice cards")));
        assertEquals(activity.getString(R.string.newspage_feedback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        // Started without an intent, and no text is entered before submitting.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.feedback_submit).performClick();
        NewsServer.waitFor(() -> true);
        assertEquals(activity.getString(R.string.newspage_feedback_error_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.stream().noneMatch(r -> r.path.equals("/newspage/feedback")));
    }

    @Test
    public void versionScreenShowsTheVersion() {
        NewsSettingActivity settings = openSettings();
        settings.findViewById(R.id.version).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(VersionActivity.class.getName(), intent.getComponent().getClassName());
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class, intent).setup().get();
        String shown = ((TextView) version.findViewById(R.id.logo_version_name)).getText().toString();
        // The version string formatted with an empty argument and trimmed gives the fixed prefix.
        assertTrue(shown, shown.startsWith(activity.getString(R.string.newspage_version_name, "").trim()));
    }

    @Test
    public void clearingTheCacheEmptiesTheCardsAndTheirSavedAnswers() throws Exception {
        // the page's second round of loads (after the card manager) is done, and no more come
        NewsServer.waitFor(() -> server.requests.stream().filter(r -> r.path.equals("/newspage/100601")).count() == 2);
        // Lets saves of the last answers finish, so none land after the cache is cleared.
        Thread.sleep(300);
        NewsServer.waitFor(() -> true);
        // Stopped so the page cannot refill the sites card from the network after clearing.
        server.stop();
        NewsSettingActivity settings = openSettings();
        settings.findViewById(R.id.setting_clear_cache).performClick();
        // The saved sites answer is gone as soon as the click returns.
        assertNull(com.tallalix.widget.newspage.utils.DownloadUtils.getCardViewData("hot_websites"));
        // The page falls back to its own sites list, and the served Site1 is gone.
        NewsServer.waitFor(() -> NewsPageTest.texts(page).contains("Baidu"));
        assertFalse(NewsPageTest.texts(page).contains("Site1"));
    }
}
