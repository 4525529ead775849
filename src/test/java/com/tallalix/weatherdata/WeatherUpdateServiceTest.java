package com.tallalix.weatherdata;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherUpdateServiceTest {
    /**
     * %s takes the date of today's entry. The two next-day entries mean two five-day rows get
     * stored.
     */
    private static final String REPLY = "{\"city\":\"杭州\",\"today\":{\"weather_date\":\"%s\",\"weather_description\":\"晴\","
            + "\"temp_hign\":12,\"temp_low\":3,\"icon1\":0,\"icon2\":1},\"fivedays\":["
            + "{\"weather_date\":\"2026/12/14\",\"temp_hign\":10,\"temp_low\":2,\"icon1\":1},"
            + "{\"weather_date\":\"2026/12/15\",\"temp_hign\":8,\"temp_low\":1,\"icon1\":7}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        ContentValues city = new ContentValues();
        city.put("city", "杭州");
        city.put("code", 101210101);
        city.put("num", 1);
        city.put("display", 1);
        city.put("time", 0);
        new CityDataHelper(app).insertOneCity(city);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts the service for the shown city and waits up to 10 s of real time for
     * WEATHER_DATA_CHANGE. It returns that broadcast's UPDATE_RESULT: 1 on success and 0 on
     * failure in these tests, and -1 on timeout or a missing extra.
     */
    private int update() {
        Intent intent = new Intent(WeatherUtils.WIDGET_UPDATE_WEARHER_CITY);
        Robolectric.buildService(WeatherUpdateService.class, intent).create().startCommand(0, 1);
        long end = SystemClock.uptimeMillis() + 10000;
        while (true) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent broadcast : sent) {
                if (WeatherUtils.WEATHER_DATA_CHANGE.equals(broadcast.getAction())) {
                    return broadcast.getIntExtra(WeatherUtils.UPDATE_RESULT, -1);
                }
            }
            if (SystemClock.uptimeMillis() > end) {
                return -1;
            }
            // Busy-waits without idling the looper. Sent broadcasts are read from the shadow's
            // record.
            Thread.yield();
        }
    }

    @Test
    public void fetchesTheShownCitysWeatherAndStoresIt() {
        // A date in the past, so the stored weather is never today's and a request is made.
        server.answer("/weather", String.format(REPLY, "2026/12/13"));
        assertEquals(1, update());
        // The request carries the stored city code from setUp.
        assertEquals("code=101210101", server.requests.get(0).query);
        TodayWeather today = TodayWeather.readTodayWeatherFromDatabase(app.getContentResolver(), 101210101);
        assertEquals("晴", today.getWeatherDescription());
        assertEquals(12, today.getTempHign());
        assertEquals(2, FiveDaysWeather.readFiveDaysWeatherFromDatabase(app.getContentResolver(), 101210101).getWeathers().size());
    }

    @Test
    public void aReplyWithoutTheNextDaysFailsAndStoresNothing() {
        // An empty "fivedays" array fails the whole update (result 0), and today's part is not
        // stored either.
        server.answer("/weather", "{\"today\":{\"weather_date\":\"2026/12/13\",\"temp_hign\":1,\"temp_low\":0},\"fivedays\":[]}");
        assertEquals(0, update());
        assertNull(TodayWeather.readTodayWeatherFromDatabase(app.getContentResolver(), 101210101));
    }

    @Test
    public void todaysStoredWeatherNeedsNoRequest() {
        // Built without zero padding, for example 2026/3/7. Saved as today's weather, so the
        // update answers 1 with no request.
        java.util.Calendar now = java.util.Calendar.getInstance();
        String date = now.get(java.util.Calendar.YEAR) + "/" + (now.get(java.util.Calendar.MONTH) + 1) + "/"
                + now.get(java.util.Calendar.DAY_OF_MONTH);
        WeatherInfo.saveToDatabase(app.getContentResolver(), WeatherInfo.stringToWeatherInfo(String.format(REPLY, date), 101210101));
        assertTrue(TodayWeather.hasTodayWeatherFromDatabase(app.getContentResolver(), 101210101));
        assertEquals(1, update());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void cityQueryFindsBundledCitiesByNameAndPinyin() {
        ProvinceDataHelper provinces = new ProvinceDataHelper(app);
        assertEquals(101280601, provinces.getCityCodeWithOneCityName("深圳"));
        assertEquals(2, provinces.getOneProvinceAllCity("浙江").size());
        // city.db is the bundled city database, opened read-only here for a pinyin prefix query.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                DataHelper.DATABASE_PATH + "city.db", null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        android.database.Cursor byPinyin = WeatherUtils.queryCity(db, "hang");
        assertTrue(byPinyin.moveToFirst());
        assertEquals("杭州", byPinyin.getString(byPinyin.getColumnIndex("city")));
        byPinyin.close();
        db.close();
    }
}
