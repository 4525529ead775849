package com.tallalix.weatherdata;

import android.content.ContentResolver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One city's weather as the weather server sends it: a JSON object with the city's name, "today"
 * and "fivedays" (an array of days), each day holding the columns of the weather tables
 * (weather_date, weather_description, temp_hign, temp_low, wind, icon1, icon2).
 */
public class WeatherInfo {
    private TodayWeather mToday;
    private FiveDaysWeather mFiveDays;

    public TodayWeather getTodayParent() {
        return mToday;
    }

    public FiveDaysWeather getFiveDaysParent() {
        return mFiveDays;
    }

    /** Never null: a part that can't be read stays null. */
    public static WeatherInfo stringToWeatherInfo(String result, int cityCode) {
        WeatherInfo info = new WeatherInfo();
        try {
            JSONObject json = new JSONObject(result);
            // optString gives "" when the name is missing.
            String city = json.optString("city");
            // A missing today or fivedays object ends parsing. Parts already built stay set, so a
            // result can have today but no five days.
            JSONObject today = json.getJSONObject("today");
            info.mToday = new TodayWeather(city, cityCode, today.getString("weather_date"),
                    today.optString("weather_description"), today.getInt("temp_hign"), today.getInt("temp_low"),
                    today.optString("wind"), today.optInt("icon1", -1), today.optInt("icon2", -1));
            JSONArray days = json.getJSONArray("fivedays");
            FiveDaysWeather fiveDays = new FiveDaysWeather();
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                CommonDaysWeather weather = new CommonDaysWeather();
                weather.setCity(city);
                weather.setCode(cityCode);
                weather.setWeatherDate(day.getString("weather_date"));
                // The diff is the day's place in the array: 0 for the first entry, 1 for the next.
                weather.setWeatherDiff(i);
                weather.setWeatherDescription(day.optString("weather_description"));
                weather.setTempHign(day.getInt("temp_hign"));
                weather.setTempLow(day.getInt("temp_low"));
                weather.setWind(day.optString("wind"));
                weather.setIcon1(day.optInt("icon1", -1));
                weather.setIcon2(day.optInt("icon2", -1));
                fiveDays.getWeathers().add(weather);
            }
            // An empty array leaves mFiveDays null.
            if (!fiveDays.getWeathers().isEmpty()) {
                info.mFiveDays = fiveDays;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static void saveToDatabase(ContentResolver resolver, WeatherInfo info) {
        // Needs both parts and at least one day, because the city code is taken from the first
        // day. The old rows go first, then today, then the days, then the update time.
        CityDataHelper.deleteOneCityWeatherInfo(resolver, info.mFiveDays.getWeathers().get(0).getCode());
        TodayWeather.saveTodayWeatherToDatabase(resolver, info.mToday);
        FiveDaysWeather.saveFiveDaysWeatherToDatabase(resolver, info.mFiveDays);
        CityDataHelper.saveUpdateTime(resolver, info.mFiveDays.getWeathers().get(0).getCode());
    }
}
