package com.tallalix.widget.newspage;

import android.content.Context;
import android.text.TextUtils;

import com.tallalix.widget.newspage.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The news page's settings in memory, loaded from the preferences by init; the card manager's
 * answer (NewsPage.updateCardManagerData) and the news settings screen change them.
 */
public class Settings {
    private static boolean sShowAllCard;
    private static boolean sUserManager = true;
    private static boolean sShowWebsitesCard = true;
    private static long sCardManagerUpdateTime;
    /**
     * Not loaded by init, so it starts false on every process start.
     */
    private static boolean sTimeToRefresh;
    private static int sShowAdswitch;
    private static String sAdTime;
    private static String sSearchEngineUrl;
    /**
     * Replaced as a whole by init and setCardItems; getCardItems returns this same list, not a
     * copy.
     */
    private static ArrayList<NewsSettingActivity.CardItem> sCardItems = new ArrayList<>();

    public static void init(Context context) {
        // Read from the system settings, not the app's preferences; only the value 1 counts as
        // set, so a missing key reads as false.
        sShowAllCard = android.provider.Settings.System.getInt(context.getContentResolver(), "key_show_all_card", 0) == 1;
        sUserManager = PreferencesUtils.getBoolean(context, "user_manager", true);
        sShowWebsitesCard = PreferencesUtils.getBoolean(context, "show_website_card", true);
        // A negative stored time is clamped to 0, which needSaveServerDataAndShowAllCard takes as
        // no answer taken yet.
        sCardManagerUpdateTime = Math.max(0, PreferencesUtils.getLong(context, "user_manager_update_time"));
        sShowAdswitch = PreferencesUtils.getInt(context, "ads_switch", 0);
        sAdTime = PreferencesUtils.getString(context, "ads_time");
        sSearchEngineUrl = PreferencesUtils.getString(context, "extra_search_enging_url");
        sCardItems = NewsSettingActivity.loadCardItems(context);
    }

    public static boolean isShowAllCard() {
        return sShowAllCard;
    }

    public static void setShowAllCard(boolean showAllCard) {
        sShowAllCard = showAllCard;
    }

    public static boolean isUserManager() {
        return sUserManager;
    }

    public static void setUserManager(boolean userManager) {
        sUserManager = userManager;
    }

    public static boolean needShowWebsitesCard() {
        return sShowWebsitesCard;
    }

    public static void setShowWebsitesCard(boolean show) {
        sShowWebsitesCard = show;
    }

    public static ArrayList<NewsSettingActivity.CardItem> getCardItems() {
        return sCardItems;
    }

    public static void setCardItems(ArrayList<NewsSettingActivity.CardItem> items) {
        sCardItems = items;
    }

    public static long getCardManagerUpdateTime() {
        return sCardManagerUpdateTime;
    }

    public static void setCardManagerUpdateTime(long time) {
        sCardManagerUpdateTime = time;
    }

    public static boolean getTimeToRefresh() {
        return sTimeToRefresh;
    }

    public static void setTimeToRefresh(boolean timeToRefresh) {
        sTimeToRefresh = timeToRefresh;
    }

    public static int getShowAdswitch() {
        return sShowAdswitch;
    }

    public static void setShowAdswitch(int adswitch) {
        sShowAdswitch = adswitch;
    }

    public static void setAdTime(String adTime) {
        sAdTime = adTime;
    }

    /**
     * Ads show during the server's ad hours, "START-END" in hours of the day (e.g. "8-22"); with
     * no ad hours set they show all day.
     */
    public static boolean needShowAdsData() {
        if (TextUtils.isEmpty(sAdTime)) {
            return true;
        }
        // A value without "-" gives one element, so hours[1] throws and the catch shows ads; a
        // non-number does the same.
        String[] hours = sAdTime.split("-");
        try {
            int start = Integer.parseInt(hours[0].trim());
            int end = Integer.parseInt(hours[1].trim());
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The end hour is excluded: with "8-22", ads show from 8:00 up to 21:59.
            return hour >= start && hour < end;
        } catch (Exception e) {
            return true;
        }
    }

    public static String getSearchEngineUrl() {
        return sSearchEngineUrl;
    }

    public static void setSearchEngineUrl(String url) {
        sSearchEngineUrl = url;
    }

    /** Keeps the time of the first card manager answer ("first_update_time"). */
    public static void updateFirstUpdateTime(Context context) {
        // Written only once; later answers leave the first time as it is.
        if (PreferencesUtils.getLong(context, "first_update_time") <= 0) {
            PreferencesUtils.putLong(context, "first_update_time", System.currentTimeMillis());
        }
    }

    /**
     * The card manager's answer is taken when none was taken yet, or when its update interval
     * (deltaTime, in ms) has passed since the last one was taken.
     */
    public static boolean needSaveServerDataAndShowAllCard(Context context, long deltaTime) {
        // Example: with deltaTime 3600000 (one hour), after an answer taken at 10:00 the next is
        // taken from 11:00.
        return sCardManagerUpdateTime <= 0
                || System.currentTimeMillis() - sCardManagerUpdateTime >= deltaTime;
    }

    /** The card manager is asked again while no answer of it has been taken. */
    public static boolean needTryToUpdateAllCard(Context context) {
        return !sShowAllCard;
    }
}
