package com.tallalix.weatherdata;

import android.net.Uri;

/** The tables of WeatherProvider and the columns that the helpers read from them. */
public final class WeatherColumns {
    /**
     * The authority of WeatherProvider; it must match the provider's declaration for these URIs to
     * resolve.
     */
    private static final String BASE = "content://com.tallalix.provider.homeweather/";
    public static final Uri TODAY_URI = Uri.parse(BASE + "todayinfo");
    public static final Uri FIVEDAY_URI = Uri.parse(BASE + "fivedayinfo");
    public static final Uri CITY_URI = Uri.parse(BASE + "cityinfo");
    public static final String[] CITY_INDEX_QUERY = {"_id", "code", "city", "num", "display", "time", "location"};
    /**
     * Column names, including the spelling temp_hign, must match the table definitions.
     */
    public static final String[] COMMON_QUERY = {"_id", "code", "city", "weather_date", "weather_date_diff",
            "weather_description", "temp_hign", "temp_low", "wind", "icon1", "icon2"};

    private WeatherColumns() {
    }
}
