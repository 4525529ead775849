package com.tallalix.widget.newspage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.widget.newspage.utils.DownloadUtils;
import com.tallalix.widget.newspage.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The news settings screen: turns each card on or off (the page follows on its next resume),
 * clears the cache, and opens the feedback and version screens.
 */
public class NewsSettingActivity extends Activity {

    /** One card of the news page: its key (the card manager's code), layout, title and place. */
    public static class CardItem {
        /**
         * key also prefixes the stored settings: key_server_position, key_server_enabled and
         * key_user_enabled.
         */
        public String key;
        public boolean enabled;
        public int layout;
        public String title;
        public int position;
    }

    /** The cards the page knows, in their default order. */
    static final String[] CARD_KEYS = {"news_hot_words", "news_hot_apps", "news_hot_videos",
            "news_hot_novels", "news_funny_pictures", "news_wechat_headlines", "news_viva_read"};

    /**
     * Appended to a card key for the user's choice, e.g. news_hot_apps_user_enabled. Changing it
     * loses every stored choice.
     */
    private static final String USER_ENABLED = "_user_enabled";

    /** The card's layout, or 0 for a key the page has no card for. */
    public static int getCardLayout(Context context, String key) {
        // A null key throws NullPointerException, as switch on a String does.
        switch (key) {
            case "news_hot_words":
                return R.layout.newspage_hot_words_view;
            case "news_hot_apps":
                return R.layout.newspage_hot_apps_view;
            case "news_hot_videos":
                return R.layout.newspage_hot_video_view;
            case "news_hot_novels":
                return R.layout.newspage_hot_novel_view;
            case "news_funny_pictures":
                return R.layout.newspage_funny_pics_view;
            case "news_wechat_headlines":
                return R.layout.newspage_wechat_headlines_view;
            case "news_viva_read":
                return R.layout.newspage_viva_read_view;
            default:
                return 0;
        }
    }

    public static String getCardTitle(Context context, String key) {
        int title;
        switch (key) {
            case "news_hot_words":
                title = R.string.newspage_hot_words_card_title;
                break;
            case "news_hot_apps":
                title = R.string.newspage_hot_apps_title;
                break;
            case "news_hot_videos":
                title = R.string.newspage_hot_video_title;
                break;
            case "news_hot_novels":
                title = R.string.newspage_hot_novel_title;
                break;
            case "news_funny_pictures":
                title = R.string.newspage_funny_pics_title;
                break;
            case "news_wechat_headlines":
                title = R.string.newspage_wechat_headlines_card_title;
                break;
            case "news_viva_read":
                title = R.string.newspage_viva_read_title;
                break;
            default:
                // A key with no known title shows the key itself.
                return key;
        }
        return context.getString(title);
    }

    /**
     * The stored card list: the card manager's list (saved as KEY_server_position and
     * KEY_server_enabled) once one was taken, else every known card, enabled, in default order.
     */
    static ArrayList<CardItem> loadCardItems(Context context) {
        ArrayList<CardItem> items = new ArrayList<>();
        // A positive update time counts as a taken card manager list.
        boolean fromServer = PreferencesUtils.getLong(context, "user_manager_update_time") > 0;
        for (int i = 0; i < CARD_KEYS.length; i++) {
            String key = CARD_KEYS[i];
            int position = PreferencesUtils.getInt(context, key + "_server_position");
            // With the card manager's list, a card with a negative position is left out.
            if (fromServer && position < 0) {
                continue;
            }
            CardItem item = new CardItem();
            item.key = key;
            item.layout = getCardLayout(context, key);
            item.title = getCardTitle(context, key);
            // Without it, the index in CARD_KEYS is the position.
            item.position = fromServer ? position : i;
            // Without it, every card is on. With it, the stored flag counts, and true when none
            // was stored.
            item.enabled = !fromServer || PreferencesUtils.getBoolean(context, key + "_server_enabled", true);
            items.add(item);
        }
        sortByPosition(items);
        return items;
    }

    private static void sortByPosition(ArrayList<CardItem> items) {
        Collections.sort(items, new Comparator<CardItem>() {
            @Override
            public int compare(CardItem a, CardItem b) {
                // Ascending position. Collections.sort is stable, so equal positions keep their
                // order.
                return a.position - b.position;
            }
        });
    }

    /** Whether the card shows: the user's choice on this screen, else the card list's. */
    static boolean isCardEnabled(Context context, CardItem item) {
        // The user's choice, once stored, wins over the card list's flag.
        return PreferencesUtils.getBoolean(context, item.key + USER_ENABLED, item.enabled);
    }

    /** The cards that show, in their order. */
    public static ArrayList<CardItem> getEnabledCards(Context context) {
        ArrayList<CardItem> enabled = new ArrayList<>();
        // Settings' list, as set up by Settings.init.
        for (CardItem item : Settings.getCardItems()) {
            // Cards with layout 0 have no view, so they never show.
            if (item.layout > 0 && isCardEnabled(context, item)) {
                enabled.add(item);
            }
        }
        // Sorted again, so the order does not depend on Settings' list.
        sortByPosition(enabled);
        return enabled;
    }

    private TextView mCacheHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_setting_layout);
        // Both must be set up before the card list and cache size below are read.
        Settings.init(this);
        DownloadUtils.init(this);

        findViewById(R.id.setting_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout cardList = (LinearLayout) findViewById(R.id.setting_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final CardItem item : Settings.getCardItems()) {
            // Not attached here, so the row gets its layout params from cardList; it is added
            // below.
            View row = inflater.inflate(R.layout.newspage_setting_news_card_item, cardList, false);
            ((TextView) row.findViewById(R.id.setting_card_item_name)).setText(item.title);
            CompoundButton toggle = (CompoundButton) row.findViewById(R.id.setting_card_item_toggle);
            // Shows what the page shows: the user's choice, else the card list's flag.
            toggle.setChecked(isCardEnabled(this, item));
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the user's choice is written; the page reads it on its next resume.
                    PreferencesUtils.putBoolean(NewsSettingActivity.this, item.key + USER_ENABLED, isChecked);
                }
            });
            cardList.addView(row);
        }

        mCacheHint = (TextView) findViewById(R.id.setting_clear_cache_hint);
        showCacheSize();
        findViewById(R.id.setting_clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCacheHint.setText(R.string.newspage_setting_deleting_cache);
                DownloadUtils.clearCache();
                // Sent after clearing, so listeners see an empty cache.
                sendBroadcast(new Intent("action_clear_cache_completed"));
                // Shows the size after clearing and replaces the deleting hint.
                showCacheSize();
            }
        });
        findViewById(R.id.feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsSettingActivity.this, FeedbackActivity.class));
            }
        });
        findViewById(R.id.version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewsSettingActivity.this, VersionActivity.class));
            }
        });
    }

    private void showCacheSize() {
        // Bytes shown in units such as KB or MB.
        mCacheHint.setText(Formatter.formatFileSize(this, DownloadUtils.getCacheSize()));
    }
}
