package com.tallalix.widget.newspage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The news server's requests. Each card's data is asked for by its data code, at
 * SERVER_URL/newspage/CODE (with the card's own query values); the answers are the JSON texts
 * that ResultUtils parses. Every call returns the answer's text, or null when the request fails.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    public static final String SERVER_URL = "https://news-service.example:8282";
    private static final int TIMEOUT = 10000;

    private static String getUrl(String path) {
        return System.getProperty("freemelite.server", SERVER_URL) + path;
    }

    private static String request(String path, byte[] postBody) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(getUrl(path)).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (postBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(postBody);
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Log.w(TAG, "request " + path + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStringFromServer(int code) {
        return request("/newspage/" + code, null);
    }

    public static String getStringDataFromServer(int code) {
        return request("/newspage/" + code, null);
    }

    /** Asks for the hot words newer than the held version. */
    public static String getHotwordStringFromServer(int code, String version) {
        return request("/newspage/" + code + "?ver=" + encode(version), null);
    }

    /** Asks for a page of headlines: the page count and the publish time of the last one held. */
    public static String getWechatFromServer(int code, int count, long time) {
        return request("/newspage/" + code + "?count=" + count + "&time=" + time, null);
    }

    /** Asks for the articles after the last article and banner held (their ids and times). */
    public static String getVivaReadFromServer(Context context, int code) {
        return request("/newspage/" + code
                + "?did=" + encode(Utils.getImei(context))
                + "&articleId=" + encode(PreferencesUtils.getString(context, "viva_list_id"))
                + "&articleTime=" + PreferencesUtils.getLong(context, "viva_list_time")
                + "&bannerId=" + encode(PreferencesUtils.getString(context, "viva_banner_id"))
                + "&bannerTime=" + PreferencesUtils.getLong(context, "viva_banner_time"), null);
    }

    public static String getOnlineHotVideoInfo(Context context) {
        return request("/newspage/hotvideo", null);
    }

    public static String getOnlineHotVideoKeyWordsInfo(Context context) {
        return request("/newspage/hotvideo/keywords", null);
    }

    /** Sends the user's feedback; the answer is read by ResultUtils.splitFeedbackServerData. */
    public static String postFeedbackToServer(Context context, String json) {
        return request("/newspage/feedback", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The active network's type (ConnectivityManager.TYPE_...), or -1 with no network. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) >= 0;
    }

    public static boolean isWifiEnabled(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
}
