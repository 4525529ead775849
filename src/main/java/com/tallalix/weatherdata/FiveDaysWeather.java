/*
 * Holds a list of per-day weather entries for one city and moves it to and from a content
 * provider. Saving writes each day through CommonDaysWeather and then calls CityDataHelper with
 * the first day's code. Reading rebuilds the list from rows that match one code, in ascending
 * weather_date_diff order.
 */
package com.tallalix.weatherdata;

import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FiveDaysWeather {
    /**
     * Starts as an empty ArrayList from the constructor; setWeathers replaces the list reference
     * itself rather than copying its entries.
     */
    List<CommonDaysWeather> weathers = null;

    public FiveDaysWeather() {
        weathers = new ArrayList<CommonDaysWeather>();
    }

    public List<CommonDaysWeather> getWeathers() {
        return weathers;
    }

    public void setWeathers(List<CommonDaysWeather> weathers) {
        this.weathers = weathers;
    }

    /**
     * Saves each non-null day, then deletes other cities' weather using the first entry's code. An
     * empty list or a null first entry skips the delete.
     */
    public static void saveFiveDaysWeatherToDatabase(ContentResolver resolver, FiveDaysWeather weather) {
        List<CommonDaysWeather> list = weather.getWeathers();
        // The size is read once, so both the save loop and the delete check use the count the list
        // had on entry.
        int size = list.size();
        
        for(int i =0; i < size;i++){
            if(weather.getWeathers().get(i) != null){
                CommonDaysWeather.saveCommonDaysWeatherToDatabase(resolver, list.get(i));
            }
        }
        if(size > 0 && list.get(0) != null){
            CityDataHelper.deleteOtherCityWeatherInfo(resolver, list.get(0).getCode());
        }
    }

    /**
     * Returns null rather than an empty object when the cursor is null or has no rows for the
     * code, so callers must check for null before calling getWeathers.
     */
    public static FiveDaysWeather readFiveDaysWeatherFromDatabase(ContentResolver resolver, int code) {
        // The code is passed as a string argument (for example 101 becomes "101"), and rows come
        // back sorted by weather_date_diff, so list index follows that column.
        Cursor cursor = resolver.query(WeatherColumns.FIVEDAY_URI, WeatherColumns.COMMON_QUERY, "code = ? ", new String[]{code + ""}, "weather_date_diff ASC");
        FiveDaysWeather weather = null;
        if(cursor != null && cursor.getCount() > 0)
        {
            weather = new FiveDaysWeather();
            List<CommonDaysWeather> weathers = weather.getWeathers();
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                CommonDaysWeather weatherDay = new CommonDaysWeather();
                // Each row becomes one CommonDaysWeather; these column names must appear in
                // WeatherColumns.COMMON_QUERY, because getColumnIndex returns -1 for a column the
                // projection lacks.
                weatherDay.setId(cursor.getLong(cursor.getColumnIndex("_id")));
                weatherDay.setCode(cursor.getInt(cursor.getColumnIndex("code")));
                weatherDay.setCity(cursor.getString(cursor.getColumnIndex("city")));
                weatherDay.setWeatherDate(cursor.getString(cursor.getColumnIndex("weather_date")));
                weatherDay.setWeatherDescription(cursor.getString(cursor.getColumnIndex("weather_description")));
                weatherDay.setTempHign(cursor.getInt(cursor.getColumnIndex("temp_hign")));
                weatherDay.setTempLow(cursor.getInt(cursor.getColumnIndex("temp_low")));
                weatherDay.setWind(cursor.getString(cursor.getColumnIndex("wind")));
                weatherDay.setIcon1(cursor.getInt(cursor.getColumnIndex("icon1")));
                weatherDay.setIcon2(cursor.getInt(cursor.getColumnIndex("icon2")));
                weathers.add(weatherDay);
                cursor.moveToNext();
            }
            DataUtils.closeCursor(cursor);
        } else {
            DataUtils.closeCursor(cursor);
        }
        
        return weather;
    }

    
    public static void cleanFiveDaysWeatherFromDatabase(ContentResolver resolver){
        
    }
}
