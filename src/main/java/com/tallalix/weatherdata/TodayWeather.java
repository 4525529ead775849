package com.tallalix.weatherdata;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.Calendar;

/** Today's weather of one city, a row of the todayinfo table. */
public class TodayWeather {
    /**
     * The fields match the todayinfo columns. temp_hign is the column's own spelling.
     */
    private String mCity;
    private int mCode;
    private String mWeatherDate;
    private String mWeatherDescription;
    private int mTempHign;
    private int mTempLow;
    private String mWind;
    private int mIcon1;
    private int mIcon2;

    TodayWeather(String city, int code, String weatherDate, String description, int tempHign, int tempLow,
                 String wind, int icon1, int icon2) {
        mCity = city;
        mCode = code;
        mWeatherDate = weatherDate;
        mWeatherDescription = description;
        mTempHign = tempHign;
        mTempLow = tempLow;
        mWind = wind;
        mIcon1 = icon1;
        mIcon2 = icon2;
    }

    /** True when the city's stored row is dated today ("year/month/day"). */
    public static boolean hasTodayWeatherFromDatabase(ContentResolver resolver, int code) {
        TodayWeather weather = readTodayWeatherFromDatabase(resolver, code);
        if (weather == null) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        // MONTH is zero-based, hence the +1. Both dates go through getDateMilllion, so they are
        // compared as converted values rather than as text.
        String date = today.get(Calendar.YEAR) + CommonDaysWeather.DATE_SEPERATOR + (today.get(Calendar.MONTH) + 1)
                + CommonDaysWeather.DATE_SEPERATOR + today.get(Calendar.DAY_OF_MONTH);
        // A stored row from any other day counts as no weather for today.
        return WeatherUtils.getDateMilllion(weather.mWeatherDate) == WeatherUtils.getDateMilllion(date);
    }

    public static TodayWeather readTodayWeatherFromDatabase(ContentResolver resolver, int code) {
        // Only the first row for the code is read.
        Cursor cursor = resolver.query(WeatherColumns.TODAY_URI, WeatherColumns.COMMON_QUERY, "code=?",
                new String[]{code + ""}, null);
        TodayWeather weather = null;
        // No cursor, or no row, gives null.
        if (cursor != null && cursor.moveToFirst()) {
            // Every column read here is in COMMON_QUERY. Dropping one from that list would give
            // index -1 and make the read fail.
            weather = new TodayWeather(cursor.getString(cursor.getColumnIndex("city")), code,
                    cursor.getString(cursor.getColumnIndex("weather_date")),
                    cursor.getString(cursor.getColumnIndex("weather_description")),
                    cursor.getInt(cursor.getColumnIndex("temp_hign")), cursor.getInt(cursor.getColumnIndex("temp_low")),
                    cursor.getString(cursor.getColumnIndex("wind")), cursor.getInt(cursor.getColumnIndex("icon1")),
                    cursor.getInt(cursor.getColumnIndex("icon2")));
        }
        // Closes the cursor on both outcomes; closeCursor accepts null.
        DataUtils.closeCursor(cursor);
        return weather;
    }

    static void saveTodayWeatherToDatabase(ContentResolver resolver, TodayWeather weather) {
        ContentValues values = new ContentValues();
        values.put("city", weather.mCity);
        values.put("code", weather.mCode);
        values.put("weather_date", weather.mWeatherDate);
        values.put("weather_description", weather.mWeatherDescription);
        values.put("temp_hign", weather.mTempHign);
        values.put("temp_low", weather.mTempLow);
        values.put("wind", weather.mWind);
        values.put("icon1", weather.mIcon1);
        values.put("icon2", weather.mIcon2);
        // Inserts a new row each time. readTodayWeatherFromDatabase reads only the first row for a
        // code.
        resolver.insert(WeatherColumns.TODAY_URI, values);
    }

    public String getWeatherDescription() {
        return mWeatherDescription;
    }

    public int getTempHign() {
        return mTempHign;
    }

    public int getTempLow() {
        return mTempLow;
    }

    public int getIcon1() {
        return mIcon1;
    }

    public int getIcon2() {
        return mIcon2;
    }
}
