package com.tallalix.weatherdata;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Network and cursor helpers of the weather data. */
public class DataUtils {
    /** The weather server's base URL: the freemelite.server setting. */
    private static final String SERVER_PROPERTY = "freemelite.server";

    public static void closeCursor(Cursor cursor) {
        DataHelper.closeCursor(cursor);
    }

    /**
     * Also false when there is no connectivity service.
     */
    public static boolean haveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the weather server for one city's weather; returns the reply, or null when there is no
     * server or the request fails.
     */
    public static String connectToServer(int cityCode, String language) {
        // Without the freemelite.server property, no request is made.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            // For code 101 and language "en" the path is /weather?code=101&lang=en. The language
            // is appended as given, without encoding.
            String url = server + "/weather?code=" + cityCode + (language == null ? "" : "&lang=" + language);
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows ten seconds each for connecting and for reading. A timeout is caught below
            // and gives null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 gives null, the same as having no server.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buff = new byte[2048];
                int len;
                while ((len = in.read(buff)) > 0) {
                    out.write(buff, 0, len);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Frees the connection on every path, including the early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The reply as a WeatherInfo, or null when it lacks today's or the next days' weather. */
    public static WeatherInfo handleData(String result, int cityCode) {
        // Checked first because stringToWeatherInfo never returns null, even for a reply with
        // missing parts.
        return WeatherUtils.isUpdateSucess(result, cityCode) ? WeatherInfo.stringToWeatherInfo(result, cityCode) : null;
    }
}
