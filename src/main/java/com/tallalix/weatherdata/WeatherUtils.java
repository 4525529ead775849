/*
 * Static helpers for the weather code: intent action and extra-name constants, date parsing and
 * formatting, temperature text, a mapping from weather type codes to drawables, checks for empty
 * info or city data, and a city search in a "city" table of a database the caller supplies. The
 * only mutable state is the public mLatestBackgroundIndex.
 */
package com.tallalix.weatherdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.tallalix.freemelite.R;

import java.util.Calendar;
import java.util.regex.Pattern;

public class WeatherUtils {
    public static final String ENABLE_WARN = "enable_warn";
    public static final String INIT_WEATHER_WDIGET = "com.tallalix.homeweather.INIT_WEATHER_WDIGET";
    /**
     * DateFormat patterns: MD12 uses h with the aa AM/PM marker, and MD24 uses kk, whose hours run
     * 1 to 24.
     */
    public static final String MD12 = "MM-dd h:mm aa";
    public static final String MD24 = "MM-dd kk:mm";
    private static final int DAYTIME_BEGIN_HOUR = 8;
    private static final int DAYTIME_END_HOUR = 18;
    private final String WEATHERACTIVITY_PREFERENCES = "com.tallalix.weather_preferences";
    /**
     * -1 means no background index is set yet; nothing in this class changes it.
     */
    public static int mLatestBackgroundIndex = -1;
    public static final String UPDATE_RESULT = "update_result";
    public static final String UPDATE_WARN = "update_warn";
    private static final String WARN_C0NSTANT = "预警";
    public static final String WEATHER_DATA_CHANGE = "com.tallalix.homeweather.WEATHER_DATA_CHANGE";
    public static final String WIDGET_STOP_UPDATE_TIME = "com.tallalix.homeweather.STOP_UPDATE_TIME";
    public static final String WIDGET_SWITCH_CITY_4x2 = "com.tallalix.homeweather.WIDGET_SWITCH_CITY_4X2";
    public static final String WIDGET_UPDATE_ALL_CITY = "com.tallalix.homeweather.WIDGET_UPDATE_ALL_CITY";
    public static final String WIDGET_UPDATE_ALL_TIME = "com.tallalix.homeweather.UPDATE_ALL_TIME";
    public static final String WIDGET_UPDATE_WEARHER_CITY = "com.tallalix.homeweather.WIDGET_UPDATE_WEATHER_CITY";



    /**
     * Follows the system 12/24-hour setting for the given context.
     */
    public static final boolean get24HourMode(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * Expects "year/month/day" with numeric parts. Returns the local-time midnight of that day in
     * milliseconds. Returns -1 for a null or empty string, fewer than three parts or a non-numeric
     * part.
     */
    public static long getDateMilllion(String forecastDate) {
        if (!TextUtils.isEmpty(forecastDate)) {
            try {
                String[] date_array = forecastDate.split("/");
                int year = Integer.parseInt(date_array[0]);
                int month = Integer.parseInt(date_array[1]);
                int day = Integer.parseInt(date_array[2]);
                Calendar calendar = Calendar.getInstance();
                // clear() zeroes the milliseconds and other fields, so the same date always gives
                // the same value.
                calendar.clear();
                // Calendar months start at 0, so month 3 in the string is stored as 2.
                calendar.set(year, month - 1, day, 0, 0, 0);
                return calendar.getTimeInMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Formats with the date style of the context's locale and user settings.
     */
    public static String getDateString(Context context, long date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        return DateFormat.getDateFormat(context).format(c.getTime());
    }

    /**
     * High comes first: getTempRange(12, 25) returns "25/12℃".
     */
    public static String getTempRange(int temp_low, int temp_high) {
        return temp_high + "/" + temp_low + "℃";
    }

    /**
     * Codes 0 through 31 map to a drawable id, and any other code returns -1. The initial
     * light-snow value is replaced on every path through the switch.
     */
    public static int getWeatherTypePreview(int curType) {
        int imgid = R.drawable.weather_type_light_snow;
        switch (curType) {
            case 0:
                imgid = R.drawable.weather_type_sunny;
                break;
            case 1:
                imgid = R.drawable.weather_type_cloudy;
                break;
            case 2:
                imgid = R.drawable.weather_type_overcast;
                break;
            case 3:
                imgid = R.drawable.weather_type_rain_showers;
                break;
            case 4:
            case 5:
                imgid = R.drawable.weather_type_rainstorm;
                break;
            case 6:
                imgid = R.drawable.weather_type_light_snow;
                break;
            case 7:
            case 8:
                imgid = R.drawable.weather_type_light_rain;
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                imgid = R.drawable.weather_type_heavy_rain;
                break;
            case 13:
                imgid = R.drawable.weather_type_moderate_snow;
                break;
            case 14:
            case 15:
                imgid = R.drawable.weather_type_moderate_snow;
                break;
            case 16:
            case 17:
                imgid = R.drawable.weather_type_heavy_snow;
                break;
            case 18:
                imgid = R.drawable.weather_type_fog;
                break;
            case 19:
                imgid = R.drawable.weather_type_hailstone;
                break;
            case 20:
                imgid = R.drawable.weather_type_dust;
                break;
            case 21:
                imgid = R.drawable.weather_type_modetate_rain;
                break;
            case 22:
            case 23:
            case 24:
            case 25:
                imgid = R.drawable.weather_type_heavy_rain;
                break;
            case 26:
                imgid = R.drawable.weather_type_light_snow;
                break;
            case 27:
                imgid = R.drawable.weather_type_heavy_snow;
                break;
            case 28:
                imgid = R.drawable.weather_type_heavy_snow;
                break;
            case 29:
                imgid = R.drawable.weather_type_floating_dust;
                break;
            case 30:
                imgid = R.drawable.weather_type_blowing_sand;
                break;
            case 31:
                imgid = R.drawable.weather_type_duststorm;
                break;
            default:
                imgid = -1;
                break;
        }
        isDaytime();
        return imgid;
    }

    /**
     * A first argument of -1 means fall back to the default code: (-1, 3) gives the rain-showers
     * drawable, while (7, 3) uses 7 and gives light rain.
     */
    public static int getWeatherTypePreview(int tomiddayTypeFactor, int defTypeFactor) {
        return tomiddayTypeFactor == -1 ? getWeatherTypePreview(defTypeFactor) : getWeatherTypePreview(tomiddayTypeFactor);
    }

    /**
     * True when at least one character of s falls in the CJK ideograph range given in the pattern;
     * a null s is not handled.
     */
    public static boolean isChinese(CharSequence s) {
        return Pattern.compile("[一-龥]").matcher(s).find();
    }

    public static boolean isCityHasWeatherInfo(MainViewCityInfo cityinfo) {
        return cityinfo != null && cityinfo.getWeatherInfoList() != null && cityinfo.getWeatherInfoList().size() > 0;
    }

    /**
     * True only when the city has a weather list and 0 <= currentIndex < size. With five entries,
     * indexes 0 to 4 pass and 5 fails.
     */
    public static boolean isDayIndexHasWeather(MainViewCityInfo cityinfo, int currentIndex) {
        if (!isCityHasWeatherInfo(cityinfo)) {
            return false;
        }
        int dayCount = cityinfo.getWeatherInfoList().size();
        if (currentIndex < 0 || currentIndex >= dayCount) {
            return false;
        }
        return true;
    }

    /**
     * Hours 8 through 18 count as daytime, both included, so 18:59 is daytime and 19:00 is not.
     * The literals equal DAYTIME_BEGIN_HOUR and DAYTIME_END_HOUR.
     */
    public static boolean isDaytime() {
        Time currentTime = new Time();
        currentTime.setToNow();
        return currentTime.hour >= 8 && currentTime.hour <= 18;
    }

    /**
     * Treats null, "" and "None" as no information; the equals checks cover strings the == checks
     * miss.
     */
    public static boolean isInfoNone(String mInfo) {
        if (mInfo == null || "" == mInfo || "".equals(mInfo) || "None" == mInfo || "None".equals(mInfo)) {
            return true;
        }
        return false;
    }

    /**
     * Parses result for cityCode and reports success only when both the today part and the
     * five-day part are present.
     */
    public static boolean isUpdateSucess(String result, int cityCode) {
        WeatherInfo info = WeatherInfo.stringToWeatherInfo(result, cityCode);
        return (info.getTodayParent() == null || info.getFiveDaysParent() == null) ? false : true;
    }

    /**
     * The leading "!" escapes the first character of querycity, so it matches literally even if it
     * is % or _. The trailing % makes this a prefix search. Input containing a Chinese character
     * searches the city column; any other input searches the pycityname or pyshort column.
     */
    public static Cursor queryCity(SQLiteDatabase mydatabase, String querycity) {
        Cursor result = null;
        String pattern = "!" + querycity + "%";
        if (isChinese(querycity)) {
            try {
                result = mydatabase.rawQuery("select * from city where city like ? escape '!';", new String[]{pattern});
            } catch (Exception e) {
                // Any SQL error returns null, so callers must check for null as well as for an
                // empty cursor.
                result = null;
            }
        } else {
            try {
                result = mydatabase.rawQuery("select * from city where pycityname like ? escape '!' or pyshort like ? escape '!';", new String[]{pattern, pattern});
            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }
}
